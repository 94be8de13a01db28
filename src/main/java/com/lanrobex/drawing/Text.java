package com.lanrobex.drawing;

/**
 * DOM node of a text child of a VML shape.
 */
public class Text extends ElementNode {
}
