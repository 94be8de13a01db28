package com.ralrafen.android.rightswatch;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

/**
 * Returning true lets the search item expand. On collapse the unfiltered first page is restored.
 */
final class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final MailDetailsActivity activity;

    SearchCollapseListener(MailDetailsActivity mailDetailsActivity) {
        this.activity = mailDetailsActivity;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        ArrayList results;
        // The outbox is matched by this literal folder id. Its list takes no protected-only flag,
        // and this branch does not hide the no-results label.
        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.activity.folderId)) {
            results = this.activity.emailCache.getOutboxPage(0, this.activity.pageSize);
        } else {
            results = this.activity.emailCache.getItems(this.activity.folderId, 0, this.activity.pageSize, this.activity.showProtectedOnly);
            if (this.activity.noEmailsLabel.getVisibility() == View.VISIBLE) {
                this.activity.noEmailsLabel.setVisibility(View.GONE);
            }
        }
        // Reloads from offset 0 with one page, ends the search, then refreshes the view and menu
        // state in that order.
        this.activity.updateEmailList(results, this.activity.pageSize, 0, false, false);
        this.activity.searchPending = false;
        this.activity.showEmailList();
        this.activity.invalidateOptionsMenu();
        return true;
    }
}
