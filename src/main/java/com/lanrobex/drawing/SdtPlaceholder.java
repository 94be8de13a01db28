package com.lanrobex.drawing;

/**
 * DOM node of a structured document tag's placeholder.
 */
public class SdtPlaceholder extends ElementNode {
}
