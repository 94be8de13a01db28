/*
 * Dialog button handler that closes the mail list screen by calling finish on the given
 * MailDetailsActivity, whichever button fired it.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener{

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    FinishClickListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
