/*
 * Maps the index of a tapped context-menu item to an editor action, in the order of the five
 * labels the factory sets for full mode: 0 copies the range between selection start and end, 1
 * copies the selection, 2 pastes, 3 stops a fling, and 4 opens the system input-method picker
 * through the context. Any other index does nothing.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FullMenuClickListener implements OnItemClickListener {
    private final WordEditView editor;
    private final Context context;

    FullMenuClickListener(WordEditView editor, Context context) {
        this.editor = editor;
        this.context = context;
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
            case 0:
                int selectionStart = editor.getSelectionStart();
                int selectionEnd = editor.getSelectionEnd();
                editor.copyRange(selectionStart, selectionEnd);
                break;
            case 1:
                editor.copySelection();
                break;
            case 2:
                editor.pasteFromClipboard();
                break;
            case 3:
                editor.stopFling();
                break;
            case 4:
                ((InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showInputMethodPicker();
                break;
            default:
                break;
        }
    }
}
