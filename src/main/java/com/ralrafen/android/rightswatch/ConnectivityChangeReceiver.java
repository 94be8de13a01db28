/*
 * Reacts to connectivity changes by rebuilding the EWS connection's worker setup and then starting
 * the pending-requests service. A network counts as usable when it is connected or connecting and,
 * if the VPN preference is on, the VPN tunnel is also up. In that case the running queue threads
 * are interrupted, fresh queues and threads replace them, the clients are reset, the OAuth timers
 * are cleared, code 301 is broadcast, and a resolvePendingOps action goes to
 * PendingRequestsManagerService. Otherwise the receiver only logs.
 */
package com.ralrafen.android.rightswatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

import java.util.concurrent.ArrayBlockingQueue;

/*
    Restarts the connection's queues and threads and resolves pending requests
    when network connectivity is available again.
 */
public final class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useVpn = sharedPrefs.getBoolean(
                context.getResources().getString(R.string.key_pref_use_vpn),
                false);

        boolean tunnelUp = VpnConnectionHelper.getInstance().isTunnelUp();

        // Example: with the VPN preference off, a connecting Wi-Fi network passes; with it on and
        // the tunnel down, even a connected network fails.
        if((!useVpn || tunnelUp) && netInfo != null && netInfo.isConnectedOrConnecting()) {
            // Restart handling
            Log.d("Connectivity Change", "YAY INTERNET! INTERNET YAY!");
            EwsConnection connection = EwsConnection.getInstance();
            if(connection != null) {

                // Interrupt the running queue threads
                if (connection.fineThread.isAlive()) {
                    Log.d("EwsConnection", "Will send interrupt to FineQueue and wait for it to end");
                    connection.fineThread.interrupt();
                }
                if (connection.courseThread.isAlive()) {
                    Log.d("EwsConnection", "Will send interrupt to CoarseQueue and wait for it to end");
                    connection.courseThread.interrupt();
                }

                // New queues and threads
                connection.courseQueue = new ArrayBlockingQueue<>(5);
                // Each queue is rebuilt with capacity 5, so items still in the old queues are not
                // carried over.
                connection.fineQueue = new ArrayBlockingQueue<>(5);
                connection.createThreads();
                connection.startThreads();
                connection.resetClients();

                OAuthHandler oAuthHandler = OAuthHandler.getExistingInstance();
                // The static prompt and acquire times are reset only when an OAuth handler already
                // exists.
                if (oAuthHandler != null) {
                    OAuthHandler.resetPromptTime();
                    OAuthHandler.resetAcquireTime();
                }

                EwsConnection.broadcastMessage(301, null, null, null, null);
            }

            // Now cue the PendingRequestsManagerService
            Intent shortIntent = new Intent(context, PendingRequestsManagerService.class);
            // The service is started whenever the network is usable, even when no EwsConnection
            // instance exists.
            shortIntent.setAction("resolvePendingOps");
            context.startService(shortIntent);
        } else {
            Log.d("Connectivity Change", "The beacons are lit! Gondor calls for aid! Also, the Internet's down.");
        }
    }
}
