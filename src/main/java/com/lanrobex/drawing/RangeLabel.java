package com.lanrobex.drawing;

/**
 * A label for a range (start to end).
 * 
 */
public final class RangeLabel {
	public int start;

	public int end;

	public String label;
}
