package com.lanrobex.drawing;

/**
 * DOM node of a textDirection element: its val as written.
 */
public class TextDirectionNode extends Element2 {
	public String value;
}
