package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class WebServiceErrorExitListener implements DialogInterface.OnClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    WebServiceErrorExitListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kills the whole process at once. No activity finish or lifecycle callbacks run first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
