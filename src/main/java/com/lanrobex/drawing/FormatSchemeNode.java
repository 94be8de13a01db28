package com.lanrobex.drawing;

/**
 * DOM node of a:fmtScheme: the stops of its gradient fill style.
 */
public class FormatSchemeNode extends ElementNode {
	public GradientStops gradientFill;
}
