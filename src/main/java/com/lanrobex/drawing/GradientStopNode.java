package com.lanrobex.drawing;

/**
 * DOM node of a:gs: the stop's position and its color with the color's modifiers (tint, shade).
 */
public class GradientStopNode extends ElementNode {
	public String pos;
	public ColorChoiceNode color;
}
