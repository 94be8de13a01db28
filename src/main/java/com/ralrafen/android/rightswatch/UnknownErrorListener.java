package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * This is a click listener, so it runs on a button press only, not on other ways the dialog is
 * dismissed.
 */
final class UnknownErrorListener implements DialogInterface.OnClickListener {

    final ComposeMessageActivity activity;

    UnknownErrorListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish(); // close the activity after the user dismisses the dialog box
    }
}
