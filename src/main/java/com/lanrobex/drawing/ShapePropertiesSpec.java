package com.lanrobex.drawing;

/**
 * The fill of a shape's properties (p:spPr).
 */
public final class ShapePropertiesSpec extends FillChoice {
}
