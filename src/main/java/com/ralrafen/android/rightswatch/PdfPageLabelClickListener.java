/*
 * Opens the page-selection dialog when the page label is tapped, but only for documents with more
 * than one page and an existing PDFView.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class PdfPageLabelClickListener implements View.OnClickListener {
    final ShowPdfActivity activity;

    PdfPageLabelClickListener(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.pageCount > 1 && activity.pdfView != null) {
            // The fragment is added under the tag "pdf_selection_dialog" in the activity's support
            // fragment manager.
            new com.ralrafen.android.rightswatch.PdfPageDialogFragment().show(activity.getSupportFragmentManager(), "pdf_selection_dialog");
        }
    }
}
