package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the table properties that a TAP's property operations give: the table's (alignment,
 * indent, borders, cell margins), the row's (borders) and the cell widths. Those of a table
 * style become its default region's table and row formats.
 */
public class StyleListener {

	public TablePropertyBag tableProperties = new TablePropertyBag();
	public CellBorders rowProperties = new CellBorders();

	/** The widths of the row's cells in twips. */
	protected final List<Integer> cellWidths = new ArrayList<Integer>();

	public StyleListener(ConditionalTableStyle style) {
		if (style != null) {
			style.getDefaultRegion().applyTableProperties(tableProperties);
			style.getDefaultRegion().applyRowProperties(rowProperties);
		}
	}

	/** The row's cells from the boundaries of its columns (rgdxaCenter). */
	final void setCellEdges(int[] edges) {
		cellWidths.clear();
		for (int i = 0; i + 1 < edges.length; i++) {
			cellWidths.add(Integer.valueOf(edges[i + 1] - edges[i]));
		}
	}

	/** A table property, also given to the row (borders and cell margins apply to each row). */
	final void setTableProperty(int key, Property value) {
		tableProperties.setProperty(key, value);
		rowProperties.setProperty(key, value);
	}
}
