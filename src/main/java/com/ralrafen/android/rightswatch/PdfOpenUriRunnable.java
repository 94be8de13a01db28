package com.ralrafen.android.rightswatch;

import android.net.Uri;

import java.io.File;

/**
 * Opens the document at activity.pendingPath, parsed as a Uri when the runnable runs rather than
 * when it is created.
 */
final class PdfOpenUriRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfOpenUriRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        File cacheDir = activity.getCacheDir();
        new File(cacheDir, "unprotected.pdf");
        // Uses the same builder settings as the cache-file runnables.
        com.github.barteksc.pdfviewer.j builder = activity.pdfView.a(Uri.parse(activity.pendingPath));
        builder.a = true;
        builder.b = true;
        builder.e = 0;
        builder.f = new com.github.barteksc.pdfviewer.d.a_2(activity);
        builder.d = activity;
        builder.c = activity;
        builder.a();
	}
}
