package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI to notify
 * the user that sending more than one email failed and that they were
 * stored into the outbox.
 */
final class MultipleOutboxErrorToast implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes a new instance of the Toast class
     * @param pendingRequestsManagerService the parent service
     */
    MultipleOutboxErrorToast(PendingRequestsManagerService pendingRequestsManagerService) {
        super();
        this.service = pendingRequestsManagerService;
    }

    /**
     * Must be posted to the main thread, since Toast needs a Looper. The application context is
     * used so no activity has to be alive.
     */
    @Override
    public void run() {

        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.error_sending_more_than_one_stored_in_outbox),
                Toast.LENGTH_SHORT).show();
    }
}
