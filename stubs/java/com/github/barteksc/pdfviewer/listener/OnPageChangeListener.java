/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which is not served.
 * Written from the app's callers: ShowPdfActivity and its Pdf*Runnable helpers.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Told when a PDFView shows another page; page is zero-based.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
