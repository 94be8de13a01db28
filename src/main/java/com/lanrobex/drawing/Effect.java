package com.lanrobex.drawing;

/**
 * DOM node of w:effect (animated text effect): its val.
 */
public class Effect extends ElementNode {
	public String value;
}
