package com.ralrafen.android.rightswatch.viewer;

import android.view.View;

/**
 * Handle excel sheet tab click to select its page
 *
 */
final class SheetTabClickListener implements View.OnClickListener {
    final DocumentViewer owner;
    /** The sheet index. */
    final int sheetIndex;

    /**
     * Instantiates a new sheet tab click listener.
     *
     * @param viewer
     * @param index
     */
    SheetTabClickListener(DocumentViewer viewer, int index) {
        owner = viewer;
        sheetIndex = index;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (owner.workbookController != null) {
            // sheetIndex is the 0-based tab position. The tab highlight is updated afterwards by
            // SheetTabUpdater.
            owner.workbookController.changeSheet(sheetIndex);
        }
    }
}
