package com.lanrobex.drawing;

/**
 * Span from start over length. next links records into a chain.
 */
@SuppressWarnings("all")
public final class ChangeRecord {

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
