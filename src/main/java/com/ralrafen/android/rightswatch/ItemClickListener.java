package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * When the classification widget on the left of the list item is clicked, this listener
 * notifies the parent activity with the position of the item.
 */
final class ItemClickListener implements View.OnClickListener {

    /**
     * Refers to the parent adapter.
     */
    final EmailListAdapter adapter;

    /**
     * The position of the object that was clicked in the parents list adapter.
     */
    final int position;

    /**
     * Initializes the instance of the ItemClickListener class.
     * @param emailListAdapter the parent adapter.
     * @param pos The position of the object that was clicked in the parents list adapter.
     */
    ItemClickListener(EmailListAdapter emailListAdapter, int pos) {
        adapter = emailListAdapter;
        position = pos;
    }

    /**
     * position is fixed when the row is bound. If the list changes before the click, it refers to
     * whatever item now sits at that position.
     */
    @Override
    public void onClick(View v)
    {
        // notify the parent activity of the click
        adapter.activity.toggleItemSelection(position);
    }
}
