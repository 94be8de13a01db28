/*
 * Reads the OAuth authority, client id and redirect once, from the default shared preferences with
 * the app's string resources as fallback, and builds one ADAL AuthenticationContext from them.
 * Each getToken call asks that context for a token for the resource the SDK names in its
 * parameters, and TokenCallback passes the access token or a cancel back to the SDK's completion.
 * The hosting activity has to forward its onActivityResult here, so that an interactive sign-in
 * started by acquireToken can finish.
 */
package com.ralrafen.android.rightswatch.application;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.ralrafen.android.rightswatch.R;

import java.util.Map;

/**
 * Answers the RMS SDK's token requests with an OAuth sign-in (ADAL) for the licensing service that
 * the SDK names, with the OAuth settings of the app (authority, client id, redirect).
 */
final class AuthRequestCallback implements AuthenticationRequestCallback {

    private final Activity activity;
    private final AuthenticationContext authContext;
    private final String clientId;
    private final String redirectUrl;

    AuthRequestCallback(final Activity activity) {
        this.activity = activity;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final Resources res = activity.getResources();
        final String authority = prefs.getString(res.getString(R.string.key_pref_configure_oauth_authority_value),
                res.getString(R.string.defaultOAuthAuthority));
        clientId = prefs.getString(res.getString(R.string.key_pref_configure_oauth_client_id_value),
                res.getString(R.string.defaultOAuthClientId));
        redirectUrl = prefs.getString(res.getString(R.string.key_pref_configure_oauth_redirect_value),
                res.getString(R.string.defaultRedirectUrl));
        // The false turns off ADAL's authority validation for the configured authority.
        authContext = new AuthenticationContext(activity, authority, false);
    }

    @Override
    public void getToken(final Map<String, String> parameters, final AuthenticationCompletionCallback completion) {
        // PromptBehavior.Auto lets ADAL use a cached token and show the sign-in only when it needs
        // to; settings changed later take effect only in a new instance.
        authContext.acquireToken(activity, parameters.get(AuthenticationRequestCallback.RESOURCE), clientId,
                redirectUrl, PromptBehavior.Auto, new TokenCallback(completion));
    }

    void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        authContext.onActivityResult(requestCode, resultCode, data);
    }

    /** Hands the sign-in result on as the token, or as a cancel. */
    private static final class TokenCallback implements AuthenticationCallback<AuthenticationResult> {

        private final AuthenticationCompletionCallback completion;

        TokenCallback(final AuthenticationCompletionCallback completion) {
            this.completion = completion;
        }

        @Override
        public void onSuccess(final AuthenticationResult result) {
            completion.onSuccess(result.getAccessToken());
        }

        @Override
        public void onError(final Exception exc) {
            // Any sign-in error reaches the SDK as a cancel; the exception itself is not passed
            // on.
            completion.onCancel();
        }
    }
}
