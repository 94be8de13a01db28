/*
 * Edit step that raises by one the span of the cell-tree entry at a story position, creating that
 * entry when none starts there, and lowers it again on revert.
 */
package com.lanrobex.drawing;

public final class CellSpanEdit extends EditStep {


    public CellSpanEdit(final DocumentStory story, final int s) {
        this.story = story;
        this.index = s;
    }

    DocumentStory story;
    int index;

    @Override
    public final void dispose() {
        story = null;
    }

    @Override
    public final void applyEdit() {
        final EditablePositionalList tree = story.cellTree;
        // positionOf(index) equals index only when an entry starts exactly at index; otherwise a
        // new entry is inserted with a span one past the run end at index.
        if (index != tree.positionOf(index)) {
            final TableElementProps cell = new TableElementProps();
            cell.span = story.getRunEnd(index) + 1;
            tree.insert(cell, index);
        } else {
            TableElementProps cell = (TableElementProps) tree.get(index);
            cell.span++;
        }
    }

    @Override
    public final void revertEdit() {
        final EditablePositionalList tree = story.cellTree;
        if (index == tree.positionOf(index)) {
            final TableElementProps cell = (TableElementProps) tree.get(index);
            // The entry is removed only once its span drops to zero or below and it has no cell,
            // row or table properties left.
            if (--cell.span <= 0 && cell.cellProps == null && cell.rowProps == null && cell.tableProps == null) {
                tree.removeRange(index, index + 1);
            }
        }
    }
}
