package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI to notify
 * the user that they have sent the email.
 */
final class EmailSentToast implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes a new instance of Toast class
     * @param pendingRequestsManagerService the parent service.
     */
    EmailSentToast(PendingRequestsManagerService pendingRequestsManagerService) {
        service = pendingRequestsManagerService;
    }

    /**
     * Must be posted to the main thread, since Toast needs a Looper. The application context keeps
     * the toast independent of any activity.
     */
    @Override
    public void run() {

        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.email_was_sent), Toast.LENGTH_SHORT).show();
    }
}
