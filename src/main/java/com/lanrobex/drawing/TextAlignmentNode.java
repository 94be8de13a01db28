package com.lanrobex.drawing;

/**
 * DOM node of a textAlignment element: its val as written.
 */
public class TextAlignmentNode extends ElementNode {
	public String value;
}
