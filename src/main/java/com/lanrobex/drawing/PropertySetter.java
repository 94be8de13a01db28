/*
 * Edit step that sets one kind of cell, row or table properties on the cell-tree entry at a story
 * position, and clears that kind again on revert. applyEdit reuses the entry that starts at that
 * position, or builds one whose index is the run end there, and then inserts it at start.
 * revertEdit clears the same kind and removes the entry once it has no span left and no
 * properties.
 */
package com.lanrobex.drawing;

public final class PropertySetter extends EditStep {

    public PropertySetter(DocumentStory story, int coo, WordPropertySet property, PropertySetKind key) {
        this.story = story;
        start = coo;
        props = property;
        this.key = key;
    }
    private DocumentStory story;
    private int start;
    private WordPropertySet props;

    private PropertySetKind key;

    @Override
    public final void dispose() {
        story = null;
        props = null;
    }

    @Override
    public final void applyEdit() {
        EditablePositionalList tree = story.cellTree;
        int index = story.getRunEnd(start);
        TableElementProps dst;
        // For a new entry only the index is set here; its span keeps the value TableElementProps
        // starts with.
        if (start != tree.positionOf(start)) {
            dst = new TableElementProps();
            dst.index = index;
        } else {
            dst = (TableElementProps) tree.get(start);
        }

        // For any other kind no property is set, but the entry is still inserted.
        if (key == PropertySetKind.cellProperties) {
            dst.cellProps = props;
        } else if (key == PropertySetKind.tableRowProperties) {
            dst.rowProps = props;
        } else if (key == PropertySetKind.tableProperties) {
            dst.tableProps = props;
        }
        tree.insert(dst, start);
    }

    @Override
    public final void revertEdit() {
        EditablePositionalList tree = story.cellTree;
        // Nothing happens when no entry starts exactly at start.
        if (start == tree.positionOf(start)) {
            TableElementProps self = (TableElementProps) tree.get(start);
            if (key == PropertySetKind.cellProperties) {
                self.cellProps = null;
            } else if (key == PropertySetKind.tableRowProperties) {
                self.rowProps = null;
            } else if (key == PropertySetKind.tableProperties) {
                self.tableProps = null;
            }
            if (self.span <= 0 && self.cellProps == null && self.rowProps == null && self.tableProps == null) {
                tree.removeRange(start, start + 1);
            }
        }
    }
}
