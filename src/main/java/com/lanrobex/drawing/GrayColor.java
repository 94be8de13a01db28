package com.lanrobex.drawing;

/**
 * DOM node of a:gray (grayscale modifier); ShapeFill or ColorChoiceNode keeps it by its class.
 */
public class GrayColor extends ElementNode {
}
