/*
 * Undoable step appending one property set to the host's pendingProps; revert removes that list's
 * last entry, so reverts must mirror applies in reverse order.
 */
package com.lanrobex.drawing;

public final class InsertRunCommand extends EditStep {
    private WordPropertySet run;
    private DocumentStory document;

    public InsertRunCommand(final DocumentStory document, final WordPropertySet props) {
        super();
        this.document = null;
        this.run = null;
        // Both fields are kept only when both arguments are non-null; otherwise both stay null.
        if (document != null && props != null) {
            this.document = document;
            this.run = props;
        }
    }

    @Override
    public final void dispose() {
        this.document = null;
        this.run = null;
    }

    @Override
    public final void applyEdit() {
        this.document.getHost().pendingProps.add(this.run);
    }

    @Override
    public final void revertEdit() {
        final DocumentModel h = this.document.getHost();
        final int size = h.pendingProps.size();
        h.pendingProps.remove(size - 1);
    }
}
