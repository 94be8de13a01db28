/*
 * Background loop that, while the activity's outboxCheckRunning flag stays true, asks
 * PendingRequestsManagerService for a periodic outbox check whenever the network is ready.
 */
package com.ralrafen.android.rightswatch;

import android.content.Intent;
import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsConnection;

final class OutboxCheckRunnable implements Runnable {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    OutboxCheckRunnable(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.outboxCheckRunning) {
            if (EwsConnection.isNetworkReady()) {
                final Intent intent = new Intent(activity.getApplicationContext(), PendingRequestsManagerService.class);
                intent.setAction("periodicalOutboxCheck");
                activity.getApplicationContext().startService(intent);
            } else {
                Log.w("MailDetailsOutboxThread", "No internet connection for periodical outbox check :/");
            }
            try {
                // Waits 300000 ms, five minutes, between checks. The flag is read only after the
                // sleep, so clearing it can take that long to end the loop.
                Thread.sleep(300000L);
            } catch (Exception e) {
                Log.e("MailDetailsOutboxThread", "Something went wrong when trying to sleep the outbox thread. The stack trace is below.");
                e.printStackTrace();
            }
        }
    }
}
