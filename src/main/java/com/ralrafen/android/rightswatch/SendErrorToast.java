package com.ralrafen.android.rightswatch;

import android.widget.Toast;

import com.ralrafen.android.rightswatch.ews.EwsConnection;

/**
 * The Toast class that will be displayed on the UI to notify
 * the user that there was an error sending the email
 */
final class SendErrorToast implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes a new instance of the Toast class
     * @param pendingRequestsManagerService the parent service
     */
    SendErrorToast(PendingRequestsManagerService pendingRequestsManagerService) {
        service = pendingRequestsManagerService;
    }

    @Override
    public void run() {
        // The outbox refresh is requested only when a connection instance already exists. The
        // toast is shown either way, and must run on the main thread.
        if (EwsConnection.getInstance() != null) {
            EwsConnection.sendOutboxRefresh(1);
        }
        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.error_sending_stored_in_outbox), Toast.LENGTH_SHORT)
                .show();
    }
}
