/*
 * Long press on a mail list row toggles that row's selection through the activity. It returns
 * true, consuming the event so no ordinary click follows.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    ItemLongClickListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.toggleItemSelection(position);
        return true;
    }
}
