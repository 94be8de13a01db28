package com.lanrobex.drawing;

/**
 * DOM node of a:ln fill; ShapeFill or ColorChoiceNode keeps it by its class.
 */
public class LineFill extends ElementNode {
}
