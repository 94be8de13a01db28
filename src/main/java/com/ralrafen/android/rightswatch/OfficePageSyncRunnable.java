/*
 * Keeps the office activity's current page in step with the viewer. Normally it copies the
 * viewer's page and refreshes the page controls. While the activity is busy restoring, it first
 * restores the viewer state, then jumps back to the saved page if that page is in range and
 * different.
 */
package com.ralrafen.android.rightswatch;

final class OfficePageSyncRunnable implements Runnable {
    final ShowOfficeActivity activity;

    OfficePageSyncRunnable(ShowOfficeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        int currentPage = activity.viewer.getCurrentPage();
        if (activity.busy) {
            activity.restoreViewerState();
            // With pageCount 10, a saved page of 4 and the viewer on 1, the code calls gotoPage(4)
            // and leaves the controls for a later sync. A saved page of 0 or 11 instead takes the
            // viewer's page.
            if (activity.currentPage <= 0 || activity.currentPage > activity.pageCount || activity.currentPage == currentPage) {
                activity.currentPage = currentPage;
                activity.updatePageControls();
            } else {
                activity.viewer.gotoPage(activity.currentPage);
            }
            return;
        }
        activity.currentPage = currentPage;
        activity.updatePageControls();
    }
}
