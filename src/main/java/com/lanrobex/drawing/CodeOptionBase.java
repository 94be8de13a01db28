package com.lanrobex.drawing;

/**
 * A record that sets the raster operation of the pen (SETROP2); the operation is kept, drawing
 * always copies the pen.
 */
public abstract class CodeOptionBase extends Record {

	protected CodeTable value;

	protected CodeOptionBase(int id) {
		super(id);
	}
}
