package com.lanrobex.drawing;

/**
 * An edit: canApply checks the edit and may adjust its fields, then apply performs it.
 */
@SuppressWarnings("all")
public abstract class ChangeOp {

	public ChangeRecord change;
	public int priority;

	public abstract boolean canApply(DocumentRange doc, LayoutNode layout);

	public abstract void apply(DocumentRange doc);

	public boolean isUndoable() {
		return true;
	}

	public boolean isCoalescable() {
		return true;
	}

	protected abstract String serialize();

}
