/*
 * Handles the close button of the error dialog that MessageErrorDialogRunnable builds. It reads
 * that runnable's error code and finishes the activity behind the dialog only for codes 5, 8 and
 * 10; any other code leaves the activity open.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 *Listener for error dialog
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final MessageErrorDialogRunnable errorRunnable;

    ErrorDialogClickListener(MessageErrorDialogRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        // For these error codes the activity is closed
        if (errorRunnable.errorCode == 5 ||
                errorRunnable.errorCode == 8 ||
                errorRunnable.errorCode == 10) {
            errorRunnable.receiver.activity.finish();
        }
    }
}
