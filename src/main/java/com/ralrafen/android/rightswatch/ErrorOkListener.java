package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Closes the compose screen when the dialog button is pressed.
 */
final class ErrorOkListener implements DialogInterface.OnClickListener {

    final ComposeMessageActivity activity;

    ErrorOkListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
