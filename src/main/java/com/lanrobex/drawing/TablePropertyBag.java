package com.lanrobex.drawing;

import android.graphics.Rect;

import java.util.List;

/**
 * The properties of a table (tblPr, tblPrEx, a table style's table part). Keys: 0 style index,
 * 1000 width, 1001 spacing, 1002 indent, 1003 top, 1004 bottom, 1005 left and 1006 right cell
 * margin (Distance, in twips), 1007 top, 1008 bottom, 1009 left, 1010 right, 1011 inside
 * horizontal and 1012 inside vertical border (BorderSpec), 1013 alignment, 1014 shading color,
 * 1015 fill, 1016 shading type, 1017 bidi, 1018 layout. The column widths of tblGrid travel with
 * the set.
 */
public class TablePropertyBag extends KeyedPropertyBag {

	/** A table without properties. */
	public static final TablePropertyBag DEFAULT = new TablePropertyBag();

	/** The widths of the grid columns (Integer twips), or null. */
	protected List gridCols;

	public TablePropertyBag() {
	}

	public final void setGridCols(List columns) {
		this.gridCols = columns;
	}

	public final boolean hasGridColumns() {
		return gridCols != null && !gridCols.isEmpty();
	}

	public final List getGridColumns() {
		return gridCols;
	}

	/**
	 * Sets the cell margins that the table gives into rect (left, top, right, bottom), and def in
	 * each side it leaves unset.
	 */
	public final void getMargins(Rect rect, int def) {
		rect.set(twips(1005, def), twips(1003, def), twips(1006, def), twips(1004, def));
	}

	private int twips(int key, int def) {
		Property value = getProperty(key);
		return value instanceof Distance ? (int) ((Distance) value).getValue() : def;
	}

	/** The fill color (ARGB), or def when the table has none. */
	public final int getFillColor(int def) {
		Property value = getProperty(1015);
		return value instanceof ColorProperty && !((ColorProperty) value).isAuto()
				? ((ColorProperty) value).getColor() : def;
	}

	/** The shading pattern (shd val), 0 when none. */
	public final int getFillPattern() {
		return getInt(1016, 0);
	}

	/** The color of the shading pattern (ARGB), 0 when none. */
	public final int getFillAlpha() {
		Property value = getProperty(1014);
		return value instanceof ColorProperty ? ((ColorProperty) value).getColor() : 0;
	}

	/**
	 * The six borders in key order: top, bottom, left, right, inside horizontal, inside vertical.
	 * A side without a border is BorderLine.SOLID, which reports isDefault().
	 */
	public final BorderLine[] getBorders() {
		BorderLine[] lines = new BorderLine[6];
		for (int i = 0; i < 6; i++) {
			Property value = getProperty(1007 + i);
			lines[i] = value instanceof BorderSpec ? ((BorderSpec) value).toBorderLine() : BorderLine.SOLID;
		}
		return lines;
	}

	/** The value of key (a style index), or def. */
	public final int getStyleIndex(int key, int def) {
		return getInt(key, def);
	}

	@Override
	public TablePropertyBag copy() {
		TablePropertyBag copy = new TablePropertyBag();
		for (int i = 0; i < values.size(); i++) {
			copy.values.put(values.keyAt(i), values.valueAt(i));
		}
		copy.gridCols = gridCols;
		return copy;
	}
}
