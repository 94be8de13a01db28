/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), under the shrunk name that
 * PdfOpenCacheRunnable and PdfOpenUriRunnable use for the configurator that PDFView.a(File|Uri)
 * returns. The callers set its fields and then call a().
 */
package com.github.barteksc.pdfviewer;

import android.net.Uri;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public final class j {
    /** Swiping moves between pages. */
    public boolean a = true;
    /** A double tap zooms in or back out. */
    public boolean b = true;
    /** Told of each page shown. */
    public OnPageChangeListener c;
    /** Told when the document is open. */
    public OnLoadCompleteListener d;
    /** The zero-based page shown first. */
    public int e = 0;
    /** Shows the page number at the side; null for none. */
    public com.github.barteksc.pdfviewer.d.a_2 f;

    final PDFView view;
    final File file;
    final Uri uri;

    j(PDFView view, File file, Uri uri) {
        this.view = view;
        this.file = file;
        this.uri = uri;
    }

    /** Opens the document in the view with these settings. */
    public void a() {
        view.load(this);
    }
}
