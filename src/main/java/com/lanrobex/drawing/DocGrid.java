package com.lanrobex.drawing;

/**
 * DOM node of docGrid: the document grid of a section, as written.
 */
public class DocGrid extends ElementNode {
	public String name;
	public String type;
	public String linePitch;
	public String charSpace;
}
