/*
 * Sends every change of the search text to MailDetailsActivity.searchEmails and drops focus on
 * submit.
 */
package com.ralrafen.android.rightswatch;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MailDetailsActivity activity;
    final SearchView         searchView;

    SearchQueryListener(MailDetailsActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting only clears focus, because the search already ran on each text change.
        // Returning false leaves SearchView's default submit handling in place.
        this.searchView.clearFocus();
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Runs on each edit, including an empty string when the field is cleared.
        this.activity.searchEmails(newText);
        return false;
    }
}
