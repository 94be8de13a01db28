package com.lanrobex.drawing;

/**
 * A bound text box: its shape and the level styles of its text.
 */
public final class TextBoxProperties {

	public ShapeStyleSpec shape = new ShapeStyleSpec();

	public FramePropertySet effects;
}
