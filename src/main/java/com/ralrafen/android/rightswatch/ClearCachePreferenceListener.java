/*
 * Asks the user to confirm clearing the cache when the settings preference is tapped. Pressing OK
 * hands the work to ClearCacheClickListener, which receives this listener. Cancel simply closes
 * the dialog.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.preference.Preference;

final class ClearCachePreferenceListener implements Preference.OnPreferenceClickListener {
    final ShowSettingsActivity activity;

    ClearCachePreferenceListener(ShowSettingsActivity showSettingsActivity) {
        activity = showSettingsActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(activity).setTitle(R.string.err_warning_title_error).setMessage(R.string.clear_cache_confirmation).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.ok_text, new ClearCacheClickListener(this)).setNegativeButton(R.string.cancel_text, null).show();
        // Returning true marks the click as handled, so no default preference handling runs.
        return true;
    }
}
