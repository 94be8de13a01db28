/*
 * Reports whether a range spans table structure. The result is true for several layout elements
 * that include a table, or for two different cells. A range wholly inside one cell is checked
 * again within that cell's own layout.
 */
package com.lanrobex.drawing;

import java.util.List;

public final class RangeChecks {
	public static boolean crossesLineWithImage(int start, int end, LayoutNode root) {
		do {
			List<LayoutElement> constituents = root.collectRanges(new SimpleTextRange(start, end));
			boolean run = false;
			for (LayoutElement l : constituents) {
				if (l instanceof TableBlock) {
					run = true;
					break;
				}
			}
			if (!run)
				return false;
			if (constituents.size() > 1)
				return true;
			LayoutElement section = ListUtils.first(constituents);
			Table table = section.asSection().model;
			// end is exclusive, so end - 1 is the cell holding the last character.
			TableCellModel startCell = table.cellAt(start);
			TableCellModel endCell = table.cellAt(end - 1);
			if (startCell != endCell)
				return true;
			// Both ends lie in one cell: repeat the check on that cell's nested layout.
			root = startCell.layout.content;
		} while (root != null);
		return false;
	}
}
