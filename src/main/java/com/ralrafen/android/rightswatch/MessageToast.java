package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI when
 * a certain type of error occurs sending in the service.
 */
final class MessageToast implements Runnable {

    /**
     * Contains the message that will be displayed by the toast
     */
    final String message;

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * Initializes a new instance of the Toast class
     * @param pendingRequestsManagerService a reference to the parent service.
     * @param text the message to be displayed.
     */
    MessageToast(PendingRequestsManagerService pendingRequestsManagerService, String text) {
        super();
        service = pendingRequestsManagerService;
        message = text;
    }

    /**
     * Shows the caller's text unchanged, for a short time. Must run on the main thread because
     * Toast needs a Looper.
     */
    @Override
    public void run() {

        Toast.makeText(service.getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }
}
