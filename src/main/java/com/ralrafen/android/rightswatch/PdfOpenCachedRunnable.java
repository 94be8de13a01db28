package com.ralrafen.android.rightswatch;

import java.io.File;

/**
 * Opens the cached unprotected.pdf with the same builder settings as PdfOpenCacheRunnable.
 */
final class PdfOpenCachedRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenCachedRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * The builder fields must be set before the final call.
     */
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
        builder.a();
	}
}
