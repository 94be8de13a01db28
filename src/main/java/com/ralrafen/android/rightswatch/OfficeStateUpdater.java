/*
 * Sets up navigation for the office viewer once a document is open, chosen by document type. Case
 * 1 adds sheet tabs, shows the sheet scroller and may restore the saved page. Case 2 shows the
 * page selector. Case 3 only records the page count. Other mapped values do nothing.
 */
package com.ralrafen.android.rightswatch;

final class OfficeStateUpdater implements Runnable {
    final ShowOfficeActivity activity;

    OfficeStateUpdater(ShowOfficeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.viewer != null) {
            // getDocType() is taken as 1-based; a value of 0 or above the map's length throws
            // ArrayIndexOutOfBoundsException.
            switch (EnumSwitchMap.levelSwitchMap[activity.viewer.getDocType() - 1]) {
                case 1:
                    activity.viewer.addSheetTabs(activity.sheetSelectorContainer);
                    activity.sheetScrollView.setVisibility(0);
                    activity.pageCount = activity.viewer.getPageCount();
                    if (activity.busy) {
                        activity.restoreViewerState();
                        int currentPage = activity.viewer.getCurrentPage();
                        // Uses the same range rule as OfficePageSyncRunnable: it jumps only to a
                        // saved page within 1 to pageCount that differs from the viewer's page.
                        if (activity.currentPage > 0 && activity.currentPage <= activity.pageCount && activity.currentPage != currentPage) {
                            activity.viewer.gotoPage(activity.currentPage);
                        }
                    }
                    activity.sheetScrollView.setBackgroundColor(-7829368);
                    break;
                case 2:
                    activity.pageSelectorContainer.setVisibility(0);
                    activity.pageCount = activity.viewer.getPageCount();
                    break;
                case 3:
                    activity.pageCount = activity.viewer.getPageCount();
                    break;
            }
        }
    }
}
