package com.lanrobex.drawing;

/**
 * The paragraph properties of a text master style level.
 */
public final class GuideValue extends TextProperties {
}
