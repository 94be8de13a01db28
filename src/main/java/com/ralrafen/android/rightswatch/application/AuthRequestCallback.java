package com.ralrafen.android.rightswatch.application;

import android.app.Activity;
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
 * Answers the rights service's token requests with an Azure AD sign-in for the requested resource,
 * using the OAuth client id, redirect and authority from the settings. App keeps the
 * authentication context, so activity results reach it.
 */
final class AuthRequestCallback implements AuthenticationRequestCallback {

    private final Activity activity;

    AuthRequestCallback(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getToken(final Map<String, String> parameters,
                         final AuthenticationCompletionCallback completion) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final Resources res = activity.getResources();
        final String clientId = prefs.getString(res.getString(R.string.key_pref_configure_oauth_client_id_value),
                res.getString(R.string.defaultOAuthClientId));
        final String redirectUrl = prefs.getString(res.getString(R.string.key_pref_configure_oauth_redirect_value),
                res.getString(R.string.defaultRedirectUrl));
        final App app = App.getInstance2();
        if (app.authContext == null) {
            final String authority = prefs.getString(res.getString(R.string.key_pref_configure_oauth_authority_value),
                    res.getString(R.string.defaultOAuthAuthority));
            app.authContext = new AuthenticationContext(activity, authority, false);
        }
        app.authContext.acquireToken(activity, parameters.get(AuthenticationRequestCallback.RESOURCE), clientId,
                redirectUrl, PromptBehavior.Auto, new TokenCallback(completion));
    }

    /**
     * Hands the signed-in token to the rights service, or cancels its request when the sign-in
     * fails.
     */
    static final class TokenCallback implements AuthenticationCallback<AuthenticationResult> {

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
            completion.onCancel();
        }
    }
}
