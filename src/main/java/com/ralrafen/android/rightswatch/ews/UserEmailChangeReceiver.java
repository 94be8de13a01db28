/*
 * Reacts to any broadcast by rereading the configured name; when it differs from the connection's
 * stored address, it stores the new name and rebuilds the connection's HTTP clients. The intent
 * itself is ignored.
 */
package com.ralrafen.android.rightswatch.ews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

final class UserEmailChangeReceiver extends BroadcastReceiver {
    final EwsConnection connection;

    UserEmailChangeReceiver(EwsConnection owner) {
        this.connection = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String newEmail = MlsConfigService.getConfigName();
        // The comparison is case-sensitive, and an equal name does nothing.
        if (!newEmail.equals(connection.m_UserEmailAddress)) {
            Log.e("EwsConnection", "Detected an user email change");
            connection.m_UserEmailAddress = newEmail;
            connection.initHttpClients();
        }
    }
}
