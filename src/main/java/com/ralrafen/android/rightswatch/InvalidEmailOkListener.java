package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Runs the compose action when the dialog button is pressed.
 */
final class InvalidEmailOkListener implements DialogInterface.OnClickListener {

    final ComposeMessageActivity activity;

    InvalidEmailOkListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendMessage();
    }
}
