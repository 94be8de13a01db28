/*
 * Closes the office viewer when the error dialog's button is pressed, reaching the activity
 * through the runnable that built the dialog.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class OfficeErrorDialogListener implements DialogInterface.OnClickListener {
    final OfficeErrorDialogRunnable owner;

    OfficeErrorDialogListener(OfficeErrorDialogRunnable er) {
        owner = er;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.finish();
    }
}
