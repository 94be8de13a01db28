/*
 * Undoable step inserting one ChunkSequence into the paragraph tree at index and removing it on
 * revert; each direction then notifies a reformat from previousPosition(index)+1 to
 * positionOf(index)+1. Callers fill the public fields.
 */
package com.lanrobex.drawing;

public final class ColumnShiftCommand extends EditStep {
    public DocumentStory document;
    public ChunkSequence entry;
    public int index;

    @Override
    public final void dispose() {
        this.document = null;
        this.entry = null;
    }

    @Override
    public final void applyEdit() {
        // Measured before the insert, so both directions report bounds taken without the entry
        // present.
        final int previousIndex = this.document.paragraphTree.previousPosition(this.index) + 1;
        final int nextIndex = this.document.paragraphTree.positionOf(this.index) + 1;
        this.document.paragraphTree.insert(this.entry, this.index);
        this.document.notifyFormatted(previousIndex, nextIndex - previousIndex);
    }

    @Override
    public final void revertEdit() {
        this.document.paragraphTree.removeRange(this.index, this.index + 1);
        final int previousIndex = this.document.paragraphTree.previousPosition(this.index) + 1;
        final int nextIndex = this.document.paragraphTree.positionOf(this.index) + 1;
        this.document.notifyFormatted(previousIndex, nextIndex - previousIndex);
    }
}
