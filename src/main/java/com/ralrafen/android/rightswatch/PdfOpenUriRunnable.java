/*
 * Loads the PDF named by activity.pendingPath into the PDFView, using the same swipe, double-tap,
 * first-page, scroll-handle and listener settings as the cache loaders.
 */
package com.ralrafen.android.rightswatch;

import android.net.Uri;

import java.io.File;

final class PdfOpenUriRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenUriRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        File cacheDir = activity.getCacheDir();
        new File(cacheDir, "unprotected.pdf");
        // pendingPath must be set before this runs; Uri.parse throws NullPointerException on null.
        com.github.barteksc.pdfviewer.PDFView.Configurator builder = activity.pdfView.fromUri(Uri.parse(activity.pendingPath));
        builder.enableSwipe(true);
        builder.enableDoubletap(true);
        builder.defaultPage(0);
        builder.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(activity));
        builder.onLoad(activity);
        builder.onPageChange(activity);
        builder.load();
	}
}
