package com.ralrafen.android.rightswatch;

import android.widget.Toast;

/**
 * The Toast class that will be displayed on the UI when there is no network
 * connection and the user has sent an email.
 */
final class NoNetworkToast implements Runnable {

    /**
     * Reference back to the parent service.
     */
    final PendingRequestsManagerService service;

    /**
     * NoNetworkToast
     * Initializes the instance of the Toast class
     * @param pendingRequestsManagerService the parent service
     */
    NoNetworkToast(PendingRequestsManagerService pendingRequestsManagerService) {
        service = pendingRequestsManagerService;
    }

    /**
     * Uses the long duration, unlike the other send toasts. Must run on the main thread because
     * Toast needs a Looper.
     */
    @Override
    public void run() {

        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.no_network_stored_in_outbox), Toast.LENGTH_LONG).show();
    }
}
