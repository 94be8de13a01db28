package com.lanrobex.drawing;

/**
 * The properties of a table row (trPr, and the borders a table-property exception gives the row).
 * Keys as in TablePropertyBag, and 1001 cell spacing (Distance, twips), 1024 height, 1025 can't
 * split, 1026 header row, HIDDEN (BoolValue).
 */
public class CellBorders extends TablePropertyBag {

	/** A row without properties. */
	public static final CellBorders DEFAULT = new CellBorders();

	/** Key of the row's hidden flag. */
	public static final int HIDDEN = 1027;

	public CellBorders() {
	}

	/** The spacing between the cells in twips, 0 when not given. */
	public final int getCellSpacing() {
		Property value = getProperty(1001);
		return value instanceof Distance ? (int) ((Distance) value).getValue() : 0;
	}

	/** Stores the six borders in the order of getBorders. */
	public final void setBorders(BorderLine[] borders) {
		for (int i = 0; i < 6; i++) {
			setProperty(1007 + i, borders[i].toPattern());
		}
	}

	@Override
	public CellBorders copy() {
		CellBorders copy = new CellBorders();
		appendTo(copy);
		return copy;
	}
}
