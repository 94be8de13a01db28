package com.lanrobex.drawing;

/**
 * DOM node of tcMar: the margins of a table cell.
 */
public class HideMark extends ElementNode {
}
