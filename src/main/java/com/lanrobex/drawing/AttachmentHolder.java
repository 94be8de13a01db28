/*
 * Edit step that holds a story and a serializable attachment; applying and reverting do nothing,
 * and dispose drops both references.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class AttachmentHolder extends EditStep {
    public DocumentStory story;
    public Serializable attachment;

    public AttachmentHolder() {
    }

    @Override
    public final void dispose() {
        story = null;
        attachment = null;
    }

    @Override
    public final void applyEdit() {
    }

    @Override
    public final void revertEdit() {
    }
}
