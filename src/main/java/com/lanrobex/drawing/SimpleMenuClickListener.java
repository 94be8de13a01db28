/*
 * Handles the one-item menu: index 0 copies the text between the editor's selection start and end,
 * and every other index is ignored.
 */
package com.lanrobex.drawing;

final class SimpleMenuClickListener implements OnItemClickListener {
    private final WordEditView editor;

    SimpleMenuClickListener(WordEditView editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
            case 0:
                int selectionStart = editor.getSelectionStart();
                int selectionEnd = editor.getSelectionEnd();
                editor.copyRange(selectionStart, selectionEnd);
                break;
            default:
                break;
        }
    }
}
