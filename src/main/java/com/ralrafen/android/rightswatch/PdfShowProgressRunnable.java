/*
 * Makes the PDF progress indicator visible; posted so the change runs on the main thread.
 */
package com.ralrafen.android.rightswatch;

final class PdfShowProgressRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfShowProgressRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.loadingProgress.setVisibility(0);
    }
}
