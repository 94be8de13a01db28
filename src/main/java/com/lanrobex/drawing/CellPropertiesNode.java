package com.lanrobex.drawing;

/**
 * DOM node of tcPr in the document tree: the properties of a table cell, as its children.
 */
public class CellPropertiesNode extends ElementNode {
}
