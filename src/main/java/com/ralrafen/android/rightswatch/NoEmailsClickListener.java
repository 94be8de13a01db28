/*
 * Handles a dialog button by showing the no-emails label instead of a mail list and clearing the
 * connection's addressDialogShown flag, without starting autodiscovery.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.view.View;

final class NoEmailsClickListener implements DialogInterface.OnClickListener {
    final MailDetailsActivity activity;
    NoEmailsClickListener(MailDetailsActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        activity.noEmailsLabel.setText(activity.getString(R.string.no_emails_label));
        activity.noEmailsLabel.setVisibility(View.VISIBLE);
        activity.ewsConnection.addressDialogShown = false;
    }
}
