package com.lanrobex.drawing;

/**
 * DOM node of wp:effectExtent: the extra extent (EMUs) on each side, as written.
 */
public class EffectExtent extends ElementNode {
	public String left;
	public String top;
	public String right;
	public String bottom;
}
