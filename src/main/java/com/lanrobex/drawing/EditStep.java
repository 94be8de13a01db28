package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * One undoable change to the text model. A step is made and applied by the model's edit methods
 * and kept in the undo group of the edit that made it: {@link #applyEdit()} performs (and
 * redoes) it, {@link #revertEdit()} takes it back, {@link #dispose()} lets go of what it holds.
 */
public abstract class EditStep implements Serializable {

	public abstract void applyEdit();

	public abstract void revertEdit();

	public void dispose() {
	}
}
