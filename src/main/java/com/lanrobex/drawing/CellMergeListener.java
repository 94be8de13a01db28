package com.lanrobex.drawing;

/**
 * Receives the cellMerge node of a cell.
 */
public interface CellMergeListener {
	void accept(RevisionInfo node);
}
