package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * The properties of a table cell (tcPr). Keys as in TablePropertyBag (margins 1003-1006, borders
 * 1007-1012, shading 1014-1016), and 1000 width (Distance, twips), 1019 content index, 1020 grid
 * span, 1021 vertical merge (1 restart, 2 continue), 1022 vertical alignment (0 top, 1 center,
 * 2 bottom).
 */
public class CellProperties extends TablePropertyBag {

	/** A cell without properties. */
	public static final CellProperties DEFAULT = new CellProperties();

	public CellProperties() {
	}

	/** The width in twips, 0 when not given. */
	public final int getWidth() {
		Property value = getProperty(1000);
		return value instanceof Distance ? (int) ((Distance) value).getValue() : 0;
	}

	public final int getContentIndex() {
		return getInt(1019, 0);
	}

	/** The number of grid columns the cell spans, at least 1. */
	public final int getGridSpan() {
		return Math.max(1, getInt(1020, 1));
	}

	public final int getVerticalAlign() {
		return getInt(1022, 0);
	}

	public final boolean isMergeStart() {
		return getInt(1021, 0) == 1;
	}

	public final boolean isMergeContinue() {
		return getInt(1021, 0) == 2;
	}

	/** Stores the margins of rect (left, top, right, bottom, in twips). */
	public final void setMargins(Rect rect) {
		setProperty(1005, new Distance(2, rect.left));
		setProperty(1003, new Distance(2, rect.top));
		setProperty(1006, new Distance(2, rect.right));
		setProperty(1004, new Distance(2, rect.bottom));
	}

	/** Stores the six borders in the order of getBorders. */
	public final void setBorders(BorderLine[] borders) {
		for (int i = 0; i < 6; i++) {
			setProperty(1007 + i, borders[i].toPattern());
		}
	}

	@Override
	public CellProperties copy() {
		CellProperties copy = new CellProperties();
		appendTo(copy);
		return copy;
	}
}
