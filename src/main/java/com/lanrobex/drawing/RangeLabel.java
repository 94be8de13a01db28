package com.lanrobex.drawing;

/**
 * A label for a range (start to end).
 * 
 */
public final class RangeLabel {
	public int start;

	public int end;

	public String label;

	/** The index of the entry that ends the range (a bookmark start's ibkl). */
	public int index;
}
