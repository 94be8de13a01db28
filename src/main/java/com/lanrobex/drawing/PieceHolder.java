/*
 * Holds a store range that can grow at its end through extend. revertEdit must come before
 * applyEdit: it opens an edit on the store, and applyEdit reverts that edit and drops it.
 */
package com.lanrobex.drawing;

/**
 * Opens a PieceEdit from the store when reverted and hands the next apply over to it.
 */

public class PieceHolder
        extends EditStep {
    private int start, length;
    private PieceEdit edit;

    private TextStore store;

    public PieceHolder(final TextStore store, final int coordinate, final int length) {
        this.store = store;
        this.start = coordinate;
        this.length = length;
    }

    /**
     * Example: start 4 with length 3 ends at 7.
     */
    public final boolean endsAt(final int coordinate) {
        return start + length == coordinate;
    }

    public final void extend(final int length) {
        this.length += length;
    }

    @Override
    public final void revertEdit() {
        Preconditions.checkNotNull(store);
        edit = store.openEdit(start, length);
    }

    @Override
    public final void applyEdit() {
        Preconditions.checkNotNull(edit);
        edit.revertEdit();
        edit = null;
    }

    @Override
    public final void dispose() {
        if (edit != null) {
            edit.dispose();
        }
        edit = null;
        store = null;
    }
}
