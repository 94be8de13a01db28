/*
 * Click handler for a settings entry that restores four OAuth text preferences to their defaults
 * after confirmation. It keeps the activity and the client ID, redirect URL, authority and
 * resource preferences in fields, and passes itself to RestoreDefaultsConfirmListener, which reads
 * them when OK is pressed.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.preference.EditTextPreference;
import android.preference.Preference;

final class RestoreDefaultsClickListener implements Preference.OnPreferenceClickListener {

    final ShowSettingsActivity activity;
    final EditTextPreference oauthClientIdPref;
    final EditTextPreference redirectUrlPref;
    final EditTextPreference authorityPref;
    final EditTextPreference resourcePref;

    RestoreDefaultsClickListener(ShowSettingsActivity activity, EditTextPreference oauthClientIdPref, EditTextPreference redirectUrlPref, EditTextPreference authorityPref, EditTextPreference resourcePref) {
        this.activity = activity;
        this.oauthClientIdPref = oauthClientIdPref;
        this.redirectUrlPref = redirectUrlPref;
        this.authorityPref = authorityPref;
        this.resourcePref = resourcePref;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The dialog only asks; nothing changes until OK is pressed, and Cancel has no listener,
        // so it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.err_warning_title_error)
                .setMessage(R.string.restore_oauth_settings_confirmation)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ok_text, new RestoreDefaultsConfirmListener(this))
                .setNegativeButton(R.string.cancel_text, null)
                .show();
        // Returning true marks the click as handled.
        return true;
    }
}
