/*
 * Finishes the PDF viewer activity when the user confirms the error dialog this listener is
 * attached to.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class PdfErrorCloseListener implements DialogInterface.OnClickListener {
    final ShowPdfActivity activity;

    PdfErrorCloseListener(ShowPdfActivity showPdfActivity) {
        activity = showPdfActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
