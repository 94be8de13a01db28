package com.lanrobex.drawing;

/**
 * DOM node of trPr: the properties of a table row, as its children.
 */
public class TrProperties extends ElementNode {
}
