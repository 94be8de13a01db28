/*
 * Displays the cached "unprotected.pdf" in the activity's PDFView with swipe, double-tap, a scroll
 * handle and the activity as load and page-change listener.
 */
package com.ralrafen.android.rightswatch;

import java.io.File;

final class PdfOpenCachedRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenCachedRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * The builder settings must be made before the final call.
     */
    public final void run() {
        File cacheDir = activity.getCacheDir();
        File newFile = new File(cacheDir, "unprotected.pdf");
        // The configurator is bound to the file in the cache directory; the file must exist there
        // before load() runs.
        com.github.barteksc.pdfviewer.PDFView.Configurator builder = activity.pdfView.fromFile(newFile);
        builder.enableSwipe(true);
        builder.enableDoubletap(true);
        builder.defaultPage(0);
        builder.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(activity));
        // The activity receives the load-complete and page-change callbacks of this document.
        builder.onLoad(activity);
        builder.onPageChange(activity);
        builder.load();
	}
}
