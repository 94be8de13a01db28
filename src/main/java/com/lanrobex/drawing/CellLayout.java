package com.lanrobex.drawing;

import android.graphics.Paint;

/**
 * How one cell is painted: its text with the text's paint and alignment, its fill, its borders,
 * and the block of cells it covers when it is merged with others.
 */
public final class CellLayout {
	/** Horizontal alignment. */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	/** Vertical alignment. */
	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	/** The formatted value, or null. */
	public CharSequence text;
	public Paint paint;
	public int horizontalAlignment = LEFT;
	public int verticalAlignment = BOTTOM;
	public boolean wrap;
	/** Left or right indent of the text in pixels. */
	public int indent;
	/** ARGB, 0 for none. */
	public int fillColor;
	/** The cell's borders, or null. */
	public CellFormat borders;
	/** The block the cell paints: the cell itself, or the merged cells it heads. */
	public int firstRow;
	public int firstColumn;
	public int lastRow;
	public int lastColumn;
	/** True for a merged cell that is not the first of its block: the first paints the block. */
	public boolean covered;
}
