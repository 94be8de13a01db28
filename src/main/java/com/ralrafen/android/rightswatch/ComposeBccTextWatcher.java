/*
 * Watches a compose field's text and, after every edit, asks the compose activity to rebuild its
 * options menu so the menu is recomputed on its next display; the other two callbacks do nothing.
 */
package com.ralrafen.android.rightswatch;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeBccTextWatcher implements TextWatcher {

    final ComposeMessageActivity activity;

    ComposeBccTextWatcher(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        activity.invalidateOptionsMenu();
    }
}
