package com.lanrobex.drawing;

/**
 * DOM node of a:gray (grayscale modifier); ShapeFill or ColorChoice2 keeps it by its class.
 */
public class GrayColor extends Element2 {
}
