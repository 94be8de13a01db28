/*
 * Dialog button handler that opens ShowSettingsActivity. It works like
 * ContextOpenSettingsListener, except that the mail list activity itself serves as the context.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    OpenSettingsClickListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent settingsIntent = new Intent(activity, ShowSettingsActivity.class);
        activity.startActivity(settingsIntent);
    }
}
