/*
 * Deletion step over start and length built on RangeBundle. After the bundle applies its ranges,
 * each tree without a recorded range gets insertRange over the deleted span; revertEdit restores
 * that span with adjustLength. The cell tree is shifted one position later than the other trees,
 * as in TextInsert.
 */
package com.lanrobex.drawing;

/**
 * This is the primitive edit step for deletion of content.
 */

public class SpanEdit
        extends RangeBundle {

    public int start, length;

    public SpanEdit(final DocumentStory section, final int as, final int has) {
        super(section);
        this.start = as;
        this.length = has;
    }

    @Override
    public final void applyEdit() {
        super.applyEdit();
        int limit = start + length;
        DocumentStory part = section;
        if (markRange == null)
            part.spanTree.insertRange(start, limit);
        if (paragraphRange == null)
            part.paragraphTree.insertRange(start, limit);
        if (cellRange == null)
            part.sectionTree.insertRange(start, limit);
        if (tableRange == null)
            part.cellTree.insertRange(start + 1, limit + 1);
        part.notifyDeleted(start, length);
        // When a paragraph range was recorded, formatting is reported from start up to and
        // including the next paragraph entry. Example: start 10 with the next entry at 14 gives a
        // count of 5.
        if (paragraphRange != null)
            part.notifyFormatted(start, part.paragraphTree.positionOf(start) - start + 1);
    }

    @Override
    public final void revertEdit() {
        super.revertEdit();
        DocumentStory part = section;
        if (markRange == null)
            part.spanTree.adjustLength(start, length);
        if (paragraphRange == null)
            part.paragraphTree.adjustLength(start, length);
        if (cellRange == null)
            part.sectionTree.adjustLength(start, length);
        if (tableRange == null)
            part.cellTree.adjustLength(start + 1, length);
        part.notifyInserted(start, length);
        if (paragraphRange != null) {
            // Same report, measured from the end of the restored span.
            int end = start + length;
            part.notifyFormatted(end, part.paragraphTree.positionOf(end) - end + 1);
        }
    }


}
