/*
 * Finishes the PDF activity when the user acknowledges PdfLoadTask's load-error dialog.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class PdfLoadErrorListener implements DialogInterface.OnClickListener {
    final PdfLoadTask task;

    PdfLoadErrorListener(PdfLoadTask loadTask) {
        task = loadTask;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        task.activity.finish();
    }
}
