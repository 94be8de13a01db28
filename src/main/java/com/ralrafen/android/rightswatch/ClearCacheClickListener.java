/*
 * Handles the confirm button of the clear-cache dialog: it applies the pending settings, clears
 * the app session, and, when the settings screen has an OAuth switch, asks the OAuth handler to
 * refresh the user's email.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.preference.SwitchPreference;
import android.util.Log;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {

    final ClearCachePreferenceListener host;

    ClearCacheClickListener(ClearCachePreferenceListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.activity.applySettings(true);
        String TAG = "ShowSettingsActivity";
        Log.i(TAG, "Clearing Azure/MDE cache.");
        App.getApp().clearSession();
        final SwitchPreference useOAuth = (SwitchPreference)
                host.activity.findPreference(host.activity.getResources().getString(R.string.key_pref_use_oauth));
        // Only the presence of the OAuth switch is tested; its checked state is not read before
        // the email refresh.
        if(useOAuth != null) {
            OAuthHandler.getInstance(host.activity.getApplicationContext()).updateUserEmail(true);
        }
    }
}
