/*
 * Applies a run property set to the range start..limit of the span tree as an undoable step.
 * applySplit does the first application: it copies the chunk at each range end whose position is
 * not already that end, inserts the copies through applyEdit, and adds props at docVersion to the
 * chunks inside, recording them in affected. Later applyEdit and revertEdit insert or remove only
 * those copies; dispose truncates the recorded chunks back to docVersion.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class SpanEditCommand extends EditStep {

    private ChunkSequence leftBorder;
    private ChunkSequence rightBorder;
    private WordPropertySet props;
    private DocumentStory document;
    private ArrayList affected;
    private int docVersion;
    public int endIndex;
    private int startIndex;

    public SpanEditCommand(final DocumentStory document, final int start,
            final int limit, final WordPropertySet pair) {
        this.affected = new ArrayList();
        this.document = document;
        // Stored minus one: start 5 and limit 9 give startIndex 4 and endIndex 8.
        this.startIndex = start - 1;
        this.endIndex = limit - 1;
        this.props = pair;
        this.docVersion = this.document.getHost().version;
    }

    public final void applySplit() {
        final EditablePositionalList tree = this.document.spanTree;
        if (this.startIndex >= 0) {
            final int cutLeftIndex = tree.positionOf(this.startIndex);
            if (this.startIndex != cutLeftIndex) {
                final ChunkSequence a = (ChunkSequence) tree.get(cutLeftIndex);
                this.rightBorder = new ChunkSequence(a.build(), this.docVersion);
            }
        }
        final int cutRightIndex = tree.positionOf(this.endIndex);
        if (this.endIndex != cutRightIndex) {
            final ChunkSequence b = (ChunkSequence) tree.get(cutRightIndex);
            // Built one version back, then given props at docVersion, so this copy carries the new
            // properties itself.
            this.leftBorder = new ChunkSequence(b.build(), this.docVersion - 1);
            this.leftBorder.add(this.props, this.docVersion);
        }
        this.applyEdit();
        // With leftBorder present the loop stops before endIndex, since that copy already has
        // props, and it is left out of affected.
        final PositionIterator iterator = tree.listIterator(this.startIndex + 1);
        while (iterator.hasNext() && iterator.offset() <= this.endIndex && (this.leftBorder == null || iterator.offset() != this.endIndex)) {
            final ChunkSequence c2 = (ChunkSequence) iterator.next();
            c2.add(this.props, this.docVersion);
            this.affected.add(c2);
        }
    }

    @Override
    public final void dispose() {
        for (final ChunkSequence e : (ArrayList<ChunkSequence>) this.affected) {
            final ChunkSequence pe = e;
            pe.truncate(this.docVersion);
        }
        this.affected.clear();
        // Key 121 indexes the host's images; the entry is removed only while still last, so with 3
        // images only index 2 is dropped.
        final int styleReference = this.props.getInt(121, -1);
        if (styleReference >= 0) {
            final List entries = this.document.getHost().images;
            if (entries.size() - 1 == styleReference) {
                entries.remove(styleReference);
            }
        }
        this.document = null;
        this.props = null;
        this.rightBorder = null;
        this.leftBorder = null;
    }

    @Override
    public final void applyEdit() {
        final EditablePositionalList tree = this.document.spanTree;
        // The position checks let a reapply after revert insert each copy once, and skip it if
        // positionOf already returns startIndex.
        if (this.rightBorder != null && tree.positionOf(this.startIndex) != this.startIndex) {
            tree.insert(this.rightBorder, this.startIndex);
        }
        if (this.leftBorder != null && tree.positionOf(this.endIndex) != this.endIndex) {
            tree.insert(this.leftBorder, this.endIndex);
        }
        // Reports in the caller's terms: start 5, limit 9 gives notifyFormatted(5, 4).
        this.document.notifyFormatted(this.startIndex + 1, this.endIndex - this.startIndex);
    }

    @Override
    public final void revertEdit() {
        final EditablePositionalList tree = this.document.spanTree;
        if (this.rightBorder != null) {
            final int leftPos = tree.positionOf(this.startIndex);
            // rightBorder exists only where positionOf(startIndex) was not startIndex before the
            // split, so a match here is taken to be the inserted copy.
            if (leftPos == this.startIndex) {
                tree.removeRange(leftPos, leftPos + 1);
            }
        }
        if (this.leftBorder != null) {
            final int rightPos = tree.positionOf(this.endIndex);
            if (rightPos == this.endIndex) {
                tree.removeRange(rightPos, rightPos + 1);
            }
        }
        this.document.notifyFormatted(this.startIndex + 1, this.endIndex - this.startIndex);
    }
}
