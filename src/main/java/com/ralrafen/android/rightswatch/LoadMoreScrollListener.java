package com.ralrafen.android.rightswatch;

import android.util.Log;
import android.widget.AbsListView;

import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;

/**
 * Loads more items from the cache as we scroll down the list
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MailDetailsActivity activity;
    boolean noConnectionNotified;
    boolean avoidNextScroll;
    private int lastQueriedPosition;
    LoadMoreScrollListener(MailDetailsActivity activity) {
        this.activity = activity;
        this.noConnectionNotified = false;
        this.avoidNextScroll = false;
        this.lastQueriedPosition = 0;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loading starts once the last visible row is within 5 of the end. Example: 50 items, 8
        // visible, first 40: 45 > 48 fails, so it loads. With first 30: 45 > 38, so it skips.
        final int visibleThreshold = 5;
        final int lastKnownItemsCount = activity.emails.size();

        if (avoidNextScroll) {
            // Skip this one event as requested
            Log.d("MailDetails", "LoadmoreScrollListener ignored - AvoidNextScroll");
            // One-shot skip. It resets the marker so the next real scroll is compared against this
            // position.
            avoidNextScroll = false;
            lastQueriedPosition = (visibleItemCount != 0) ? firstVisibleItem : 0;
        } else if (visibleItemCount == 0) {
            // If there aren't enough visible items to warrant the scroll listener, then ignore this event
            Log.d("MailDetails", "LoadmoreScrollListener ignored - visibleItemCount = 0");
        } else if (activity.searchPending) {
            // Do nothing while searching
            Log.d("MailDetails", "LoadmoreScrollListener ignored - IsSearching");
        } else if (lastQueriedPosition >= firstVisibleItem && lastQueriedPosition < lastKnownItemsCount) {
            // Do not query the database again if there was not a big enough scroll
            Log.d("MailDetails", "LoadmoreScrollListener ignored - already queried item");
            // Still at or above the last query point, so only the marker moves to the current top
            // row.
            lastQueriedPosition = firstVisibleItem;
        } else if ((lastKnownItemsCount - visibleThreshold) > (firstVisibleItem + visibleItemCount)) {
            // Do not do anything if we already have enough items from the cache
            Log.d("MailDetails", "LoadmoreScrollListener ignored - No more items needed");
        } else {
            Log.d("MailDetails", "LoadmoreScrollListener running...");

            lastQueriedPosition = firstVisibleItem;
            int listTotalItems = activity.emailCache.countItems(activity.folderId, activity.showProtectedOnly);
            int itemsLeft = listTotalItems - lastKnownItemsCount;

            // The cache is ahead of the list, so at most pageSize more rows are loaded. Example:
            // 120 cached and 50 shown leave 70, capped to pageSize.
            if (lastKnownItemsCount < listTotalItems) {
                // If we have more items in the cache than we have displayed, load the rest
                if (itemsLeft > activity.pageSize)
                    itemsLeft = activity.pageSize;

                ArrayList mmi;

                if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId)) {
                    // Get the items from the Outbox folder
                    mmi = activity.emailCache.getOutboxPage(lastKnownItemsCount, itemsLeft);
                } else {
                    // Get the items from a standard folder
                    mmi = activity.emailCache.getItems(activity.folderId, lastKnownItemsCount, itemsLeft, activity.showProtectedOnly);
                }

                activity.updateEmailList(mmi, mmi.size(), lastKnownItemsCount, false, true);
            } else if (!"outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId)) {
                // If there are not enough mailbox items in the cache, ask the mail server for the rest
                if (lastKnownItemsCount > 0) {
                    // With an empty list, one page is fetched from the server instead. The outbox
                    // never goes to the server.
                    try {
                        // Asks for items older than the date of the last shown row.
                        activity.loadOlderEmails(((MailMessage) activity.emails.get(lastKnownItemsCount - 1)).date, activity.folderId);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else
                    activity.ewsConnection.fetchItems(activity.pageSize, false, activity.folderId);
            }
        }
    }
}
