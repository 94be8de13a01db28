package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;

final class WebServiceSettingsListener implements DialogInterface.OnClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    WebServiceSettingsListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Same action as OpenSettingsClickListener: starts ShowSettingsActivity, whichever button
        // index is passed.
        Intent settingsActivity = new Intent(activity, ShowSettingsActivity.class);
        activity.startActivity(settingsActivity);
    }
}
