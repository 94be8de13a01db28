/*
 * insert records the position, length and style flag, creates the text step on the story's buffer,
 * and shifts every tree and bounds list. applyEdit redoes both. revertEdit reverts the text step,
 * then calls insertRange on the trees and deleteRange on the bounds lists over the same spans.
 */
package com.lanrobex.drawing;

/**
 * Inserts text into a story and shifts its attribute trees and bounds lists accordingly.
 */

public class TextInsert
        extends EditStep {

    protected DocumentStory story;
    public int length;
    protected int start;
    /**
     * When true and the insert is not at 0, the span tree is adjusted from s-1 instead of s.
     */
    protected boolean usePreviousStyle;

    public EditStep textStep;

    public TextInsert() {

    }

    public final void insert(final int s, final CharSequence text,
                             final boolean directionValue,
                             final DocumentStory be) {

        this.story = be;
        // textStep must exist before updateRanges runs; applyEdit and revertEdit replay it.
        textStep = be.textBuffer.createTextSpan(s, text, null);
        start = s;
        length = text.length();
        usePreviousStyle = directionValue;
        updateRanges();
    }

    @Override
    public void dispose() {
        story = null;
        textStep = null;
    }

    private void updateRanges() {
        int s = start, has = this.length;
        DocumentStory part = story;
        part.paragraphTree.adjustLength(s, has);
        part.sectionTree.adjustLength(s, has);
        if (usePreviousStyle && s > 0)
            part.spanTree.adjustLength(s - 1, has);
        else
            part.spanTree.adjustLength(s, has);
        // The cell tree works one position later, so it adjusts at s+1; revertEdit and SpanEdit
        // use the same shift.
        part.cellTree.adjustLength(s + 1, has);

        part.primaryBounds.insertGap(s, has);
        part.secondaryBounds.insertGap(s, has);
        part.sectionBounds.insertGap(s, has);
        part.notifyInserted(s, has);
    }

    @Override
    public void revertEdit() {
        textStep.revertEdit();
        int s = start, has = this.length;
        int until = s + has;
        DocumentStory part = story;
        part.paragraphTree.insertRange(s, until);
        part.sectionTree.insertRange(s, until);
        // Makes the same choice between s-1 and s as updateRanges, so the span tree gives back
        // exactly the span it gained.
        if (usePreviousStyle && s > 0)
            part.spanTree.insertRange(s - 1, until - 1);
        else
            part.spanTree.insertRange(s, until);
        part.cellTree.insertRange(s + 1, until + 1);

        part.primaryBounds.deleteRange(s, has);
        part.secondaryBounds.deleteRange(s, has);
        part.sectionBounds.deleteRange(s, has);
        story.notifyDeleted(start, length);
    }

    @Override
    public void applyEdit() {
        textStep.applyEdit();
        updateRanges();
    }
}
