/*
 * Edit step that undoes and redoes a story's recorded changes. It holds a mark range on the span
 * tree, a leading range on the paragraph tree, a plain range on the section tree, a table range on
 * the cell tree, an optional nested step, and change records for the three bounds lists. Each part
 * is optional and is skipped when null. revertEdit writes each range back and then reverts the
 * nested step and the bounds; applyEdit follows the same order using applyTo.
 */
package com.lanrobex.drawing;

/**
 * Applies and reverts the recorded range changes of a story, together with an optional nested step.
 */

public class RangeBundle
        extends EditStep {

    public MarkedRange markRange;
    public LeadingRange paragraphRange;
    /**
     * Applied to the section tree, not to the cell tree.
     */
    public PlainRange cellRange;
    /**
     * Applied to the cell tree.
     */
    public TableRange tableRange;
    public ChangeRecord primaryBoundsChange, secondaryBoundsChange, sectionBoundsChange;
    public DocumentStory section;

    /**
     * Runs after the four ranges and before the bounds changes, in both directions.
     */
    public EditStep nestedStep;

    /**
     * doc is the story that every range, step and bounds change acts on.
     */
    RangeBundle(final DocumentStory doc) {
        section = doc;
    }

    @Override
    public void revertEdit() {
        if (markRange != null)
            markRange.writeTo(section.spanTree);
        if (paragraphRange != null)
            paragraphRange.writeTo(section.paragraphTree);
        if (cellRange != null)
            cellRange.writeTo(section.sectionTree);
        if (tableRange != null)
            tableRange.writeTo(section.cellTree);
        if (nestedStep != null)
            nestedStep.revertEdit();

        if (primaryBoundsChange != null)
            primaryBoundsChange.revertTo(section.primaryBounds);
        if (secondaryBoundsChange != null)
            secondaryBoundsChange.revertTo(section.secondaryBounds);
        if (sectionBoundsChange != null)
            sectionBoundsChange.revertTo(section.sectionBounds);
    }

    @Override
    public void applyEdit() {
        if (markRange != null)
            markRange.applyTo(section.spanTree);
        if (paragraphRange != null)
            paragraphRange.applyTo(section.paragraphTree);
        if (cellRange != null)
            cellRange.applyTo(section.sectionTree);
        if (tableRange != null)
            tableRange.applyTo(section.cellTree);
        if (nestedStep != null)
            nestedStep.applyEdit();

        if (primaryBoundsChange != null)
            primaryBoundsChange.applyTo(section.primaryBounds);
        if (secondaryBoundsChange != null)
            secondaryBoundsChange.applyTo(section.secondaryBounds);
        if (sectionBoundsChange != null)
            sectionBoundsChange.applyTo(section.sectionBounds);
    }

    /**
     * Clears and drops every part that is set and disposes the nested step; after this, applying
     * or reverting would skip every part.
     */
    @Override
    public final void dispose() {
        if (markRange != null) {
            markRange.clear();
            markRange = null;
        }
        if (paragraphRange != null) {
            paragraphRange.clear();
            paragraphRange = null;
        }
        if (cellRange != null) {
            cellRange.clear();
            cellRange = null;
        }
        if (nestedStep != null) {
            nestedStep.dispose();
            nestedStep = null;
        }
        if (tableRange != null) {
            tableRange.clear();
            tableRange = null;
        }

        if (primaryBoundsChange != null) {
            primaryBoundsChange.clear();
            primaryBoundsChange = null;
        }
        if (secondaryBoundsChange != null) {
            secondaryBoundsChange.clear();
            secondaryBoundsChange = null;
        }
        if (sectionBoundsChange != null) {
            sectionBoundsChange.clear();
            sectionBoundsChange = null;
        }
    }
}
