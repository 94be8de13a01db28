package com.lanrobex.drawing;

/**
 * DOM node of a textDirection element: its val as written.
 */
public class TextDirectionNode extends ElementNode {
	public String value;
}
