package com.lanrobex.drawing;

/**
 * DOM node of o:lock: which edits of the shape are locked, as written (t/true or f/false).
 */
public class LockData extends ElementNode {
	public String ext;
	public String lockAdjustHandles;
	public String lockAspectRatio;
	public String lockCropping;
	public String lockGrouping;
	public String lockPosition;
	public String lockRotation;
	public String lockSelection;
	public String lockShapeType;
	public String lockText;
	public String lockUnGrouping;
	public String lockVerticies;
}
