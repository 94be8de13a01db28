/*
 * Edit step that deletes length characters at start from a text store and restores them from the
 * pieces it recorded. setBegin must be called before addPiece, and each piece extends end by its
 * length. mergeWith folds an edit into this one when that edit's range ends where this one starts.
 */
package com.lanrobex.drawing;

import java.util.Vector;

import junit.framework.Assert;

public class PieceEdit
        extends EditStep {
    private int start, length;
    private int begin, end;
    private TextStore store;
    private Vector pieces;

    public PieceEdit(final TextStore store, final int coordinate, final int length) {
        this.store = store;
        this.start = coordinate;
        this.length = length;
        this.begin = -1;
        pieces = new Vector();
    }

    public final void setBegin(final int offset) {
        begin = offset;
        end = offset;
    }

    public final void addPiece(TextPiece piece) {
        Assert.assertTrue(begin != -1);
        pieces.add(piece);
        end += piece.length();
    }

    /**
     * True when this edit starts exactly where the given range ends. Example: offset 10 with
     * length 5 matches start 15.
     */
    public final boolean matches(final int offset, final int length) {
        return start == offset + length;
    }

    /**
     * The other edit's pieces are put in front, in order, until its begin reaches this begin; the
     * two must then be exactly equal, which is asserted.
     */
    public final void mergeWith(final PieceEdit edit) {
        start = edit.start;
        length += edit.length;
        int b = edit.begin;
        int i = 0;
        while (b < begin) {
            TextPiece p = (TextPiece) edit.pieces.elementAt(i);
            pieces.add(i++, p);
            b += p.length();
        }
        Assert.assertEquals(b, begin);
        if (edit.begin < begin)
            begin = edit.begin;
    }

    @Override
    public final void revertEdit() {
        // Passes begin, the recorded span minus the deleted length, the deleted length, and the
        // pieces.
        store.restoreRange(begin, end - begin - length, length, pieces);
    }

    @Override
    public final void applyEdit() {
        store.deleteRange(start, length);
    }

    @Override
    public final void dispose() {
        store = null;
    }
}
