/*
 * Shows a long toast with the not-supported-on-Azure message. It creates a Toast, so it must run
 * on a thread with a looper, normally the main thread.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.widget.Toast;

final class PdfAzureToastRunnable implements Runnable {
    final ShowPdfActivity activity;

    PdfAzureToastRunnable(ShowPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Context applicationContext = activity.getApplicationContext();
        Toast.makeText(applicationContext, activity.getString(R.string.ppdf_not_supported_on_azure), 1).show();
    }
}
