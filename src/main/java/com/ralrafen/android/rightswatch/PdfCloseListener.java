package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Closes the PDF viewer activity when the button it is attached to is pressed.
 */
final class PdfCloseListener implements DialogInterface.OnClickListener {
    final ShowPdfActivity activity;

    PdfCloseListener(ShowPdfActivity showPdfActivity) {
        activity = showPdfActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
