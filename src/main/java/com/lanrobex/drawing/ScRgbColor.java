package com.lanrobex.drawing;

/**
 * DOM node of a:scrgbClr; ShapeFill or ColorChoiceNode keeps it by its class.
 */
public class ScRgbColor extends ElementNode {
}
