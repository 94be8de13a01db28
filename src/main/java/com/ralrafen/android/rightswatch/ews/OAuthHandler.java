/*
 * Holds the process-wide OAuth state and starts interactive token requests through ADAL.
 * getInstance builds one handler from preference values with resource defaults. authenticate then
 * calls tryAcquireToken, which either reports a still-valid earlier attempt or launches
 * acquireToken with an OAuthCallback that later fills accessToken, expiresOn and userEmail.
 * authInProgress, set here and cleared by the callback, keeps a second request from starting while
 * one is pending, and the static lastPromptTime carries the last attempt time between calls.
 */
package com.ralrafen.android.rightswatch.ews;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.PromptBehavior;
import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"WeakerAccess"})
public final class OAuthHandler {
    static String TAG = "EwsOAuthAuthenticationHandler";
    public static long lastAcquireTime = 0L;
    // Latest ADAL result, written by OAuthCallback.onSuccess.
    AuthenticationResult lastResult = null;
    public AuthenticationContext authContext;
    public String sessionState;
    public String accessToken;
    public Date expiresOn;
    public Date lastRefresh;
    public String userEmail;
    Context context;
    private ReentrantLock lock;
    private String clientId;
    private String resourceUri;
    private String redirectUrl;
    public boolean cancelled;
    public boolean authInProgress;
    private static OAuthHandler instance = null;
    // Time of the last token attempt, shared across calls through PromptTimer; 0 means no attempt
    // yet.
    private static long lastPromptTime = 0L;

    // Reads client id, authority, resource and redirect from the default shared preferences,
    // falling back to string resources.
    private OAuthHandler(Context c) {
        context = c;
        clientId = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getResources().getString(R.string.key_pref_configure_oauth_client_id_value), this.context.getResources().getString(R.string.defaultOAuthClientId));
        String authority = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getResources().getString(R.string.key_pref_configure_oauth_authority_value), this.context.getResources().getString(R.string.defaultOAuthAuthority));
        resourceUri = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getResources().getString(R.string.key_pref_configure_oauth_resource_value), this.context.getResources().getString(R.string.defaultOAuthResource));
        redirectUrl = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getResources().getString(R.string.key_pref_configure_oauth_redirect_value), this.context.getResources().getString(R.string.defaultRedirectUrl));
        updateUserEmail(false);
        accessToken = null;
        cancelled = false;
        authInProgress = false;
        lock = new ReentrantLock();
        // Below API 18, ADAL is given an explicit secret key, derived from the stored user
        // password with PBEKeySpec at 100 iterations and 256 bits and then wrapped as AES.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SecretKey sharedPrefKey = null;
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBCQohuQJA076Ddo992UnhNDE-GGL-SY");
                String pwd = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getResources().getString(R.string.key_pref_user_password), "");
                sharedPrefKey = factory.generateSecret(
                        new PBEKeySpec(
                                pwd.toCharArray(),
                                "PBE_SALT_PLACEHOLDER".getBytes(),
                                100,
                                256
                        )
                );
                sharedPrefKey = new SecretKeySpec(
                        sharedPrefKey.getEncoded(),
                        "AES"
                );
                AuthenticationSettings.INSTANCE.setSecretKey(sharedPrefKey.getEncoded());
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                // If derivation fails, no key is handed to ADAL and construction continues.
                e.printStackTrace();
            }
        }
        // The false argument turns ADAL's authority validation off.
        authContext = new AuthenticationContext(this.context, authority, false);
    }

    // Null until getInstance has run once.
    public static OAuthHandler getExistingInstance() {
        return instance;
    }

    // Not synchronized; the Context from the first call is kept and later ones are ignored.
    public static OAuthHandler getInstance(Context c) {
        if (instance == null) {
            instance = new OAuthHandler(c);
        }
        return instance;
    }

    // true clears userEmail. false copies the configured name when the config is valid and the
    // name is non-empty; with an invalid config it logs an error, and with an empty name it keeps
    // the old value.
    public final void updateUserEmail(boolean resetEmail) {
        StringContainer errBuf = new StringContainer();
        if (resetEmail) {
            userEmail = "";
        } else if (!MlsConfigService.hasValidConfig()) {
            if (errBuf.m_String == null)
                errBuf.m_String = context.getString(R.string.err_critical_error);
            Log.e(TAG, errBuf.m_String);
        } else
        if (!MlsConfigService.getConfigName().isEmpty()) {
            userEmail = MlsConfigService.getConfigName();
        }
    }

    public final String getTokenOrEmpty() {
        return (accessToken != null) ? accessToken : "";
    }

    // While a request is pending, returns false without touching lastPromptTime; otherwise the
    // attempt time chosen by tryAcquireToken is saved back.
    public final boolean authenticate(Activity activity) {
        PromptTimer timerWrapper = new PromptTimer(this, lastPromptTime);
        boolean val = !authInProgress &&
                tryAcquireToken(expiresOn, timerWrapper, activity);
        lastPromptTime = timerWrapper.lastAttempt;
        return val;
    }


    // Returns true only when an earlier attempt exists and now lies between it and expiresOn, as
    // with lastAttempt 1000, expiry 5000 and now 3000. Otherwise it stamps the attempt time and,
    // given an activity and a free lock, starts acquireToken. It still returns false then, since
    // the token arrives later through OAuthCallback. Without READ_CONTACTS permission it returns
    // false and stamps nothing.
    public final boolean tryAcquireToken(Date expiresOn, PromptTimer wrapper, Activity activity) {
        boolean bResult = false;

        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            return bResult;
        }

        long dateExpiresMilli = 0L;
        // A null expiry leaves 0, so the cached check fails and a new attempt is made.
        if (expiresOn != null) {
            dateExpiresMilli = expiresOn.getTime();
        }
        long milli = System.currentTimeMillis();
        // A token was requested before and has not expired yet.
        if (wrapper.lastAttempt != 0L &&
                milli >= wrapper.lastAttempt &&
                milli < dateExpiresMilli)
        {
            bResult = true;
        } else {
            wrapper.lastAttempt = milli;

            if (activity != null) {
                try {
                    // tryLock does not wait; if another thread holds the lock, no request is
                    // started and the method returns false.
                    if (lock.tryLock()) {
                        authInProgress = true;

                        // Reload the user email if it is not set yet.
                        if ((userEmail == null) || (userEmail.isEmpty())) {
                            updateUserEmail(false);
                        }

                        // Broker use is switched on only for this request; OAuthCallback turns it
                        // off again.
                        AuthenticationSettings.INSTANCE.setUseBroker(true);

                        authContext.acquireToken(
                                activity,
                                resourceUri,
                                clientId,
                                redirectUrl,
                                PromptBehavior.Auto,
                                new OAuthCallback(this)
                        );
                    }
                } finally {
                    // Guarded because unlock would throw IllegalMonitorStateException when tryLock
                    // failed; the lock covers only starting the request, while authInProgress
                    // covers the wait for the callback.
                    if (lock.isHeldByCurrentThread()) {
                        lock.unlock();
                    }
                }
            } else {
                bResult = false;
            }
        }
        return bResult;
    }


    // Makes the next tryAcquireToken treat its call as a first attempt.
    public static void resetPromptTime() {
        lastPromptTime = 0L;
    }

    public static void resetAcquireTime() {
        lastAcquireTime = 0L;
    }
}
