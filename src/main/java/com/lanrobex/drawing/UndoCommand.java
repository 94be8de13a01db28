package com.lanrobex.drawing;

import java.util.ArrayList;

/**
 * The steps that one edit made, between {@link DocumentModel#beginEdit()} and
 * {@link DocumentModel#endEdit()}, in the order they were made.
 */
public final class UndoCommand {

	public final ArrayList<EditStep> entries = new ArrayList<EditStep>();

	/**
	 * The last step when it is of the given class, else null. An edit continues that step instead
	 * of adding a new one (typing or deleting one character after another).
	 */
	public EditStep get(Class<? extends EditStep> type) {
		if (entries.isEmpty()) {
			return null;
		}
		EditStep last = entries.get(entries.size() - 1);
		return type.isInstance(last) ? last : null;
	}

	/** Performs the steps again, first first, after they have been taken back. */
	public void reapply() {
		for (EditStep step : entries) {
			step.applyEdit();
		}
	}
}
