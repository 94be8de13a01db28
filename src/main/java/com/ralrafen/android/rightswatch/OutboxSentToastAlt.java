package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI to notify
 * the user that the outbox emails were sent.
 */
final class OutboxSentToastAlt implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes the instance of the Toast class
     * @param pendingRequestsManagerService the parent service
     */
    OutboxSentToastAlt(PendingRequestsManagerService pendingRequestsManagerService) {
        service = pendingRequestsManagerService;
    }

    /**
     * Must run on a thread with a Looper, normally the main thread. It shows the same text as
     * OutboxSentToast.
     */
    @Override
    public void run() {

        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.outbox_emails_sent), Toast.LENGTH_SHORT).show();
    }
}
