package com.ralrafen.android.rightswatch;

import java.io.File;

/**
 * Opens unprotected.pdf from the cache dir. PdfOpenCachedRunnable reads the same file, so both
 * show whatever was last written there.
 */
final class PdfOpenCacheRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenCacheRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        File cacheDir = activity.getCacheDir();
        File newFile = new File(cacheDir, "unprotected.pdf");
        com.github.barteksc.pdfviewer.j builder = activity.pdfView.a(newFile);
        builder.a = true;
        builder.b = true;
        builder.e = 0;
        builder.f = new com.github.barteksc.pdfviewer.d.a_2(activity);
        builder.d = activity;
        builder.c = activity;
        // Runs after every builder field is set.
        builder.a();
    }
}
