/*
 * Shows a critical-error dialog for the office viewer, carrying the given message. It is run as a
 * Runnable so it can be posted to the UI thread.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;

final class OfficeErrorDialogRunnable implements Runnable {
    final ShowOfficeActivity activity;
    final String message;

    OfficeErrorDialogRunnable(ShowOfficeActivity activity, String s) {
        this.activity = activity;
        message = s;
    }

    public final void run() {
        // Hides the progress indicator but keeps its layout space, before the dialog appears over
        // it.
        activity.loadingProgress.setVisibility(4);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.appContext);
        builder.setTitle(R.string.err_critical_error);
        builder.setMessage(message);
        // The dialog cannot be dismissed with Back, so the only way out is OK, which finishes the
        // activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_text, new OfficeErrorDialogListener(this));
        builder.show();
    }
}
