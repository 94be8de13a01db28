package com.lanrobex.drawing;

/**
 * DOM node of textboxTightWrap: how text wraps tightly around a text box's lines, as written.
 */
public class TextboxTightWrap extends ElementNode {
	public String value;
}
