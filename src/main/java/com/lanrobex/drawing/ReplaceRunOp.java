/*
 * Renames a styled run at a position. canApply walks story elements from position until the
 * StyleMatcher finds a match, stores that run as oldRun and moves position to its start. apply
 * removes the old mark and sets the style name text over the same span. It needs a successful
 * canApply first, since only canApply sets oldRun.
 */
package com.lanrobex.drawing;

@SuppressWarnings("all")
class ReplaceRunOp extends ChangeOp {

    private int position;
    private Entry oldRun;
    private String text;

    private UndoCommand savedState;

    @Override
    public final boolean canApply(DocumentRange document, LayoutNode layout) {
        if (!document.contains(position))
            return false;
        DocumentStory story = document.getLayoutModel();
        StyleMatcher matcher = new StyleMatcher();
        ElementListIterator iter = story.getEndCursor(position);
        while (iter.hasNext()) {
            WordPropertySet m = (WordPropertySet) iter.next();
            matcher.accept(m);
            if (matcher.getMatch() != null) {
                oldRun = story.getNamedStyle(m, position);
                break;
            }
        }
        if (oldRun == null)
            return false;
        // Later steps and the serialized line use the run's start, not the probed position.
        position = oldRun.getStart();
        return true;
    }

    @Override
    public final void apply(DocumentRange document) {
        document.document.beginEdit();
        DocumentStory story = document.getLayoutModel();
        // Length is taken before the mark is removed: a run from 20 to 35 gives 15 characters from
        // 20.
        int length = oldRun.getEnd() - oldRun.getStart();
        story.removeMark(oldRun);
        story.setStyleName(position, length, text);
        savedState = document.document.endEdit();
    }

    @Override
    public final boolean isUndoable() {
        return false;
    }

    @Override
    public final boolean isCoalescable() {
        return false;
    }

    @Override
    protected final String serialize() {
        String str = String.format("%d %d %s", 1, position, StringUtils.toBase64(text));
        return str;
    }
}
