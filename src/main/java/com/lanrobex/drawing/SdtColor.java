package com.lanrobex.drawing;

/**
 * DOM node of a structured document tag's color.
 */
public class SdtColor extends ElementNode {
}
