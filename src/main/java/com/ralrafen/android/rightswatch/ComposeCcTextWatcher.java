/*
 * Refreshes the compose screen's options menu after every edit of the watched text field, so the
 * menu items can be recomputed from the new text. The before- and on-change callbacks do nothing.
 */
package com.ralrafen.android.rightswatch;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeCcTextWatcher implements TextWatcher {
    final ComposeMessageActivity activity;

    ComposeCcTextWatcher(ComposeMessageActivity composeMessageActivity) {
        activity = composeMessageActivity;
    }

    public final void afterTextChanged(Editable editable) {
        // Android rebuilds the menu on its next preparation pass, so this runs once per edit.
        activity.invalidateOptionsMenu();
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        /* empty */
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        /* empty */
    }
}
