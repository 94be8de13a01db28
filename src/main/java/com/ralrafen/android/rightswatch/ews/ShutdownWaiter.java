/*
 * Waits for the connection's courseThread and fineThread to die, then resets the shared OAuth
 * timing, rereads the user email, clears both queues and resets the connection. It polls every 300
 * ms and re-sends interrupts every 5 seconds to whichever thread is still alive, so a thread that
 * missed one interrupt is interrupted again.
 */
package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

import org.joda.time.DateTime;

public final class ShutdownWaiter implements Runnable {
    final EwsConnection connection;

    public ShutdownWaiter(EwsConnection owner) {
        this.connection = owner;
    }

    @Override
    public final void run() {
        Log.d("EwsConnection", "START: murderEverything wait thread");
        DateTime dt = DateTime.now();
        long t = dt.getMillis() + 5000;
        // Both flags start true so that both threads get the first re-sent interrupt; the loop
        // sends none during its first 5 seconds.
        boolean coarseCancelled = true;
        boolean fineCancelled = true;
        do {
            if (dt.isAfter(t)) {
                t = dt.getMillis() + 5000;
                if (coarseCancelled) {
                    Log.w("EwsConnection", "Will re-send interrupt to CoarseQueue...");
                    connection.courseThread.interrupt();
                }
                if (fineCancelled) {
                    Log.w("EwsConnection", "Will re-send interrupt to FineQueue...");
                    connection.fineThread.interrupt();
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                // If this waiter is interrupted, it stops waiting but still runs the cleanup
                // below.
                break;
            }
            coarseCancelled = connection.courseThread.isAlive();
            fineCancelled = connection.fineThread.isAlive();
            dt = DateTime.now();
        } while (coarseCancelled || fineCancelled);
        // After a normal exit both threads are dead, so nothing takes from the queues while they
        // are cleared.
        OAuthHandler.resetAcquireTime();
        connection.m_UserEmailAddress = MlsConfigService.getConfigName();
        connection.fineQueue.clear();
        connection.courseQueue.clear();
        OAuthHandler.resetPromptTime();
        connection.reset();
        Log.d("EwsConnection", "STOP: murderEverything wait thread");
    }
}
