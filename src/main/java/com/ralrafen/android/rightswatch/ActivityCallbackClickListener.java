package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 *Deletes the displayed message when the dialog button is clicked
 */
final class ActivityCallbackClickListener implements DialogInterface.OnClickListener {

    private final DisplayMessageActivity activity;

    ActivityCallbackClickListener(DisplayMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button wired to this listener deletes the message; which button was pressed is not
     * checked.
     */
    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
        activity.deleteMessage();
    }
}
