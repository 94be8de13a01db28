package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI to notify
 * the user that they have sent one or more
 * emails.
 */
final class OutboxSentToast implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes a new instance of the Toast class
     * @param pendingRequestsManagerService the parent service
     */
    OutboxSentToast(PendingRequestsManagerService pendingRequestsManagerService) {
        service = pendingRequestsManagerService;
    }

    /**
     * Toast needs a thread with a Looper, so this Runnable is meant to be posted to the main
     * thread. The application context keeps the toast independent of any activity.
     */
    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.outbox_emails_sent), Toast.LENGTH_SHORT).show();
    }
}
