/*
 * Handles the confirm button of the Exchange address dialog. It clears the connection's
 * addressDialogShown flag. A non-empty address is stored as a forced preference and autodiscovery
 * restarts. Empty input instead shows the no-emails label.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

final class ExchangeAddressDialogListener implements DialogInterface.OnClickListener {
    final MailDetailsActivity activity;
    final EditText emailInput;

    ExchangeAddressDialogListener(MailDetailsActivity activity, EditText emailInput) {
        this.activity = activity;
        this.emailInput = emailInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        String mailbox = emailInput.getText().toString();

        // This is reset before branching, so it is cleared whether or not an address was typed.
        activity.ewsConnection.addressDialogShown = false;

        // Any non-empty text is accepted as it stands; the address format is not checked here.
        if (!mailbox.isEmpty()) {
            // commit writes synchronously, so the forced address is stored before
            // launchAutodiscover reads it, as it does at the start.
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean(
                            activity.getResources().getString(R.string.key_pref_force_exchange_address),
                            true)
                    .putString(
                            activity.getResources().getString(R.string.key_pref_exchange_address),
                            mailbox)
                    .commit();

            activity.launchAutodiscover();
        } else {
            // With no address, autodiscovery is skipped and the list only shows the no-emails
            // text.
            activity.noEmailsLabel.setText(activity.getString(R.string.no_emails_label));
            activity.noEmailsLabel.setVisibility(View.VISIBLE);
        }
    }
}
