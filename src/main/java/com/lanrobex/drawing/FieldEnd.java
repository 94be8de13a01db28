package com.lanrobex.drawing;

/**
 * DOM node of a proofErr marker (w:type: spellStart, spellEnd, gramStart, gramEnd).
 */
public class FieldEnd extends ElementNode {
	public String type;
}
