package com.ralrafen.android.rightswatch.viewer;

import com.lanrobex.sdk.SelectionListener;
import com.lanrobex.sdk.WordViewController;

/**
 * Clears the text selection while copying is restricted
 *
 */
public final class SelectionResetListener implements SelectionListener {
    final DocumentViewer owner;
    /** The word controller. */
    protected WordViewController wordController = null;

    /**
     * Instantiates a new selection reset listener.
     *
     * @param viewer
     * @param docController
     *            the doc controller
     */
    SelectionResetListener(DocumentViewer viewer, WordViewController docController) {
        owner = viewer;
        wordController = docController;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.SelectionListener#onSelectionChanged()
     */
    @Override
    public final void onSelectionChanged() {
        //turn off selection if pinch zoom is disabled
        if (!owner.pinchZoomEnabled) {
            // While zoom is disabled (not signed and no Save right), any selection is reset to the
            // range 0 to 0, so no text stays selected for copying.
            wordController.setSelection(0, 0);
        }
    }
}
