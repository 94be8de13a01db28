package com.lanrobex.drawing;

/**
 * DOM node of a drawing child of a VML shape.
 */
public class Drawing extends ElementNode {
}
