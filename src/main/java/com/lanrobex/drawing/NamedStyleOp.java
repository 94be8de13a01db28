/*
 * Applies a style found by name: canApply requires a non-empty name that the story resolves, and
 * apply looks the style up again and adds it as a row mark within one edit. It reports itself
 * neither undoable nor coalescable.
 */
package com.lanrobex.drawing;

@SuppressWarnings("unused")
public class NamedStyleOp extends ChangeOp {

    private String name;
    private UndoCommand savedState;

    NamedStyleOp() {
    }

    @Override
    public final boolean canApply(DocumentRange document, LayoutNode layout) {
        if (StringUtils.isEmpty(name))
            return false;
        DocumentStory story = document.getLayoutModel();
        Entry style = story.getStyleByName(name);
        if (style == null)
            return false;
        return true;
    }

    @Override
    public final void apply(DocumentRange document) {
        DocumentModel doc = document.document;
        DocumentStory story = document.getLayoutModel();
        Entry style = story.getStyleByName(name);
        doc.beginEdit();
        story.addRowMark(style);
        savedState = doc.endEdit();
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
        // The Base64 alphabet has no spaces, so the name stays one field of this space-separated
        // line.
        String str = String.format("%d %s", 1, StringUtils.toBase64(name));
        return str;
    }
}
