package com.lanrobex.drawing;

/**
 * The colour of a theme font reference (a:fontRef): the font (minor or major) is its value.
 */
public final class ThemeColorSpec extends ColorSpec {
}
