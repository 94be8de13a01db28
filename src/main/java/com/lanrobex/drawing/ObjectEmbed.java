package com.lanrobex.drawing;

/**
 * DOM node of an embedded object reference (objectEmbed): its attributes, as written.
 */
public class ObjectEmbed extends ElementNode {
	public String drawAspect;
	public String id;
	public String progId;
	public String shapeId;
	public String fieldCodes;
}
