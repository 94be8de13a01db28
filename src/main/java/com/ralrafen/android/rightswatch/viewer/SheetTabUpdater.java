package com.ralrafen.android.rightswatch.viewer;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrobex.sdk.PageViewController.PageChangedListener;

/**
 *
 *  PageChangedListener - highlights the tab of the current sheet
 *  and notifies the host when the page changes
 *
 */
final class SheetTabUpdater implements PageChangedListener {
    final DocumentViewer owner;
    /** The tab layout. */
    final LinearLayout tabLayout;

    /**
     * Instantiates a new sheet tab updater.
     *
     * @param viewer
     *            the viewer
     * @param layout
     *            the layout
     */
    SheetTabUpdater(DocumentViewer viewer, LinearLayout layout) {
        owner = viewer;
        tabLayout = layout;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.PageViewController.PageChangedListener#onPageChanged(int)
     */
    @Override
    public final void onPageChanged(int pageNumber) {
        // Tabs are highlighted only for a fully loaded workbook.
        if (owner.loaded && !owner.loading && owner.docType == ClassificationLevel.WORKBOOK && owner.workbookController != null) {
            if (tabLayout != null) {
                // SDK pages start at 1 and tabs at 0, so page 3 highlights tab index 2.
                int pageChoice = owner.workbookController.getCurrentPage() - 1;
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View childView = tabLayout.getChildAt(i);

                    if (childView != null) {
                        if (pageChoice == i) {
                            childView.setSelected(true);
                        } else {
                            childView.setSelected(false);
                        }
                    }
                }
            }
        }
        // The host is notified even when the tab highlighting above was skipped.
        owner.listener.onPageChanged();
    }
}
