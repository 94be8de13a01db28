package com.lanrobex.drawing;

/**
 * A table that the binary reader is in: its nesting level, and the properties of the table, the
 * row and its cells that the row's end mark (its TAP) gives. The walker reads them when the row's
 * first paragraph is attached.
 */
public final class GroupState extends StyleListener {

	/** The nesting level, 1 for a table in the text. */
	public int level;

	/** Whether the properties of the current row are read. */
	boolean rowRead;

	/** Whether the paragraph being read is the row's end mark. */
	boolean atRowEnd;

	private int cellIndex;

	public GroupState() {
		super(null);
	}

	/** The paragraph being read ends the row. */
	public final void markRowEnd() {
		atRowEnd = true;
	}

	/** The properties of the cell being read: its width. */
	public final CellProperties getCellProperties() {
		CellProperties cell = new CellProperties();
		if (cellIndex < cellWidths.size()) {
			cell.setProperty(1000, Distance.of(Distance.TWIPS, cellWidths.get(cellIndex).intValue()));
		}
		return cell;
	}

	public final void endCell() {
		cellIndex++;
	}

	/** The row has ended: the next row's properties are read anew. */
	public final void endRow() {
		cellIndex = 0;
		rowRead = false;
		atRowEnd = false;
		rowProperties = new CellBorders();
	}
}
