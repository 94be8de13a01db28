/*
 * Finishes the PDF viewer activity when its alert dialog's button is pressed.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class PdfAlertCloseListener implements DialogInterface.OnClickListener {
    final ShowPdfActivity activity;

    PdfAlertCloseListener(ShowPdfActivity showPdfActivity) {
        activity = showPdfActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
