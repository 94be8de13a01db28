/*
 * Abstract MoveEdit that only passes shape, source and target positions through.
 */
package com.lanrobex.drawing;

public abstract class MovableEdit extends MoveEdit {

	public MovableEdit(TextStyle shape, int from, int to) {
		super(shape, from, to);
	}

}
