package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkSettingsListener implements DialogInterface.OnClickListener{

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    NetworkSettingsListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens the device's system Settings screen rather than this app's ShowSettingsActivity.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
