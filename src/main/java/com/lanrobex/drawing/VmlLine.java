package com.lanrobex.drawing;

/**
 * DOM node of v:line: the shape's attributes and children (VmlShapeNode) and its end points.
 */
public class VmlLine extends VmlShapeNode {
	public String from;
	public String to;
}
