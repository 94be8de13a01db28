package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class InvalidEmailCancelListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    InvalidEmailCancelListener(ComposeMessageActivity activity) {this.activity = activity;}

    /**
     * An AlertDialog closes itself on a button press, so cancelling needs no action here.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
