package com.lanrobex.drawing;

/**
 * DOM node of tcBorders: the borders of a table cell.
 */
public class FitText extends ElementNode {
}
