package com.lanrobex.drawing;

/**
 * The bound properties of a shape: its locks and visibility and its common properties.
 */
public final class ShapeProps {

	public boolean locked;

	public boolean hidden;

	public boolean visible = true;

	public CommonProps common = new CommonProps();
}
