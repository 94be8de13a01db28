package com.lanrobex.drawing;

/**
 * A bound of a range of cells, set by the table layout (TableDrawable.getRowRange).
 */
public final class RangeBound {

	public int value;

	RangeBound(int value) {
		this.value = value;
	}
}
