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

	/**
	 * What an edit changed: length characters from start, replaced by kind characters. next links
	 * records into a chain; merged marks the record that a coalesced edit ends with.
	 */
	public static final class ChangeRecord {

		public final int start;
		public final int length;
		public final int kind;
		public ChangeRecord next = null;
		public boolean merged = false;

		ChangeRecord(int start, int length, int kind) {
			this.start = start;
			this.length = length;
			this.kind = kind;
		}
	}
}
