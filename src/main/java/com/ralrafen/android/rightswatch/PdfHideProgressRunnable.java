/*
 * Removes the PDF progress indicator from the layout; posted so that UI work runs on the main
 * thread.
 */
package com.ralrafen.android.rightswatch;

final class PdfHideProgressRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfHideProgressRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingProgress.setVisibility(8);
    }
}
