/*
 * Opens the cached file "unprotected.pdf" in the activity's PDFView. It enables swiping and
 * double-tap, starts at page 0, adds a scroll handle and registers the activity for load and
 * page-change callbacks.
 */
package com.ralrafen.android.rightswatch;

import java.io.File;

final class PdfOpenCacheRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenCacheRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        File cacheDir = activity.getCacheDir();
        File newFile = new File(cacheDir, "unprotected.pdf");
        // fromFile only returns a configurator; nothing is shown until load() is called.
        com.github.barteksc.pdfviewer.PDFView.Configurator builder = activity.pdfView.fromFile(newFile);
        builder.enableSwipe(true);
        builder.enableDoubletap(true);
        builder.defaultPage(0);
        builder.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(activity));
        // The activity must implement the library's load and page-change listener interfaces for
        // these two calls to compile.
        builder.onLoad(activity);
        builder.onPageChange(activity);
        // Runs after every builder setting is made.
        builder.load();
    }
}
