package com.lanrobex.drawing;

/**
 * DOM node of o:OLEObject: the embedded or linked object's attributes, as written.
 */
public class OleObjectData extends ElementNode {
	public String id;
	public String drawAspect;
	public String objectId;
	public String progId;
	public String shapeId;
	public String updateMode;
	public String linkType;
	public String lockedField;
	public String fieldCodes;
}
