package com.ralrafen.android.rightswatch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;

final class MailItemClickListener implements AdapterView.OnItemClickListener { // the listener that executes on a click

    final MailDetailsActivity activity;
    MailItemClickListener(MailDetailsActivity activity) {this.activity = activity;}

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Outbox rows are MailItem and open directly, with no network or cache check.
        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId)) {
            MailItem item = (MailItem) activity.emails.get(position);

            // Go to the details page
            activity.openEmail(item, view);
        } else {
            activity.emailsListView.setClickable(false);

            try {
                activity.selectedEmail = (MailMessage) activity.emails.get(position);
                // Set before opening, so the connection holds the id of the message being shown.
                activity.ewsConnection.currentItemId = activity.selectedEmail.uniqueId;

                // if we have a network, load it up. Otherwise make sure it's downloaded.
                if (EwsConnection.isNetworkReady()) {
                    activity.openEmail(activity.selectedEmail, view); // go to details page
                } else {
                    // Offline, a message opens only if the cache holds it complete. Otherwise a
                    // connectivity toast is shown.
                    if (activity.emailCache.isItemComplete(activity.selectedEmail.uniqueId, activity.folderId))
                        activity.openEmail(activity.selectedEmail, view);
                    else
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connectivity_problems_alert_dialog_message), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure, such as a bad cast, is printed and the click does nothing more.
                e.printStackTrace();
            }
        }
    }
}
