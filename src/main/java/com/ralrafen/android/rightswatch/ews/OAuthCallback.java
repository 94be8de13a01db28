/*
 * Receives the outcome of the ADAL token request started by OAuthHandler.tryAcquireToken and
 * writes it back into that handler. Both outcomes clear authInProgress and switch broker use off
 * again, undoing the flags set before acquireToken. Success also stores the token, expiry and
 * displayable user id and sends a 401 broadcast, while failure resets the connection.
 */
package com.ralrafen.android.rightswatch.ews;

import android.util.Log;
import android.widget.Toast;

import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationCancelError;
import com.microsoft.aad.adal.AuthenticationException;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.ralrafen.android.rightswatch.R;

final class OAuthCallback implements AuthenticationCallback {
    final OAuthHandler owner;

    OAuthCallback(OAuthHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.lastResult = (AuthenticationResult) result;
        // Token, expiry and email change only for a non-empty token; otherwise the previous values
        // stay.
        if ((owner.lastResult != null) &&
                (owner.lastResult.getAccessToken() != null) &&
                (!owner.lastResult.getAccessToken().isEmpty())
                ) {
            owner.accessToken = owner.lastResult.getAccessToken();
            owner.expiresOn = owner.lastResult.getExpiresOn();
            owner.userEmail = owner.lastResult.getUserInfo().getDisplayableId();

            EwsConnection ewsConnection = EwsConnection.getInstance(owner.context);
            if (ewsConnection != null) {
                // Code 401 is broadcast only when a connection instance is available.
                EwsConnection.broadcastMessage(401, null, null, null, null);
            }

            Log.d(OAuthHandler.TAG, "Status:" + owner.lastResult.getStatus() + " Expired:" + owner.lastResult.getExpiresOn().toString());
        } else {
            Log.e(OAuthHandler.TAG, "Token is empty");
        }
        // Cleared on both paths so that authenticate can start another request.
        owner.authInProgress = false;
        AuthenticationSettings.INSTANCE.setUseBroker(false);
    }

    @Override
    public final void onError(Exception result) {
        if (result instanceof AuthenticationCancelError) {
            Log.d(OAuthHandler.TAG, "Cancelled by user");
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.oauth_authorization_cancelled),
                    Toast.LENGTH_LONG).show();
            // Only a user cancel sets cancelled; other errors leave it as it was.
            owner.cancelled = true;
        } else if (result instanceof AuthenticationException) {
            Log.d(OAuthHandler.TAG, "Authentication error:" + result.getMessage());
        } else {
            Log.d(OAuthHandler.TAG, "Cancelled due to unknown error.");
        }
        owner.authInProgress = false;
        AuthenticationSettings.INSTANCE.setUseBroker(false);
        // Every error, including a cancel, resets the connection.
        EwsConnection.getInstance(owner.context).reset();
    }
}
