package com.ralrafen.android.rightswatch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listens for the event where the user taps on the
 * submit button in the keyboard when searching.
 */
final class GalSearchEditorListener implements TextView.OnEditorActionListener {

    /**
     * Reference back to the SearchGalActivity that created this event.
     */
    final SearchGalActivity activity;

    /**
     * GalSearchEditorListener
     * Initializes a new instance of the GalSearchEditorListener class.
     * @param galSearchActivity reference back to the SearchGalActivity that created this event.
     */
    GalSearchEditorListener(SearchGalActivity galSearchActivity) {
        super();
        activity = galSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        // Only the keyboard's search action starts a search. The field must use the search IME
        // action for this to fire.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchGal(v);
            handled = true;
        }
        // Returning false for other actions leaves them to the default editor handling.
        return handled;
    }
}
