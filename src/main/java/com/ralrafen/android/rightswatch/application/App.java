/*
 * Acts as the process-wide Application: on start it loads secondary dex files, sets up ACRA crash
 * reporting and starts the MLS configuration service. Its static helpers show or dismiss the error
 * and progress dialog fragments through a FragmentManager, map a policy code or name to an id from
 * an MlsConfig, and turn the stored password into plain text. prepareSession ties these together
 * for login: it rewrites the saved gateway address when the app version changes, reads the login
 * preferences, decrypts the password and fetches the configuration, leaving a user-facing message
 * in the caller's container when no configuration comes back. clearSession wipes the
 * rights-management data store, the token cache and all WebView cookies. The static currentDialog
 * is shared state between showTrackedDialog and dismissErrorDialog.
 */
package com.ralrafen.android.rightswatch.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.ITokenCacheStore;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.microsoft.rightsmanagement.policies.PersistentDataStore;
import com.microsoft.rightsmanagement.utils.ContextCallback;
import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.app.RightsApplication;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.records.ContentRecord;
import com.ralrafen.android.rightswatch.lib.records.LicenseRecord;
import com.ralrafen.android.rightswatch.lib.records.RightsRecord;
import com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper;
import com.ralrafen.android.rightswatch.report.CrashReportPlaceholder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA leaves shared-preference keys that match these patterns out of its reports, and builds its
 * report sender from CrashReportPlaceholder.
 */
@ReportsCrashes(
        excludeMatchingSharedPreferencesKeys = {"default.prefUserPassword", "assword"},
        reportSenderFactoryClasses = CrashReportPlaceholder.class
)
public class App extends RightsApplication implements ContextCallback {

    // Runtime class of the application object, set in onCreate and null before it runs.
    public static Class appClass;
    public static final String TAG = App.class.getSimpleName();

    // Last dialog added by showTrackedDialog; being static, it is shared by every caller and set
    // back to null by dismissErrorDialog.
    private static DialogFragment currentDialog = null;

    // Created lazily by clearSession when still null; stays null if that creation throws.
    public AuthenticationContext authContext;

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Installed here, right after super.attachBaseContext, so classes from secondary dex files
        // can be loaded before onCreate and anything it calls.
        MultiDex.install(this);
    }

    @Override
    public Context getContext() {
        // ContextCallback implementation: callers of the callback get the application context.
        return this.getApplicationContext();
    }

    public static void dismissErrorDialog(final FragmentManager fragmentManager) {
        // Looks up the progress dialog added by showTrackedDialog by its tag; a fragment whose add
        // transaction has not run yet is not found, so currentDialog is the fallback.
        DialogFragment dialog = (ProgressDialogFragment) (fragmentManager).findFragmentByTag(ProgressDialogFragment.TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        } else if (currentDialog != null) {
            currentDialog.dismissAllowingStateLoss();
        }
        // Cleared in every branch, so a second call with nothing shown dismisses nothing.
        currentDialog = null;
    }

    public static void showErrorDialog(final FragmentManager fragmentManager, final String errorData) {
        // The old error dialog is removed and the new one added in the same transaction, which
        // leaves at most one fragment under ErrorDialogFragment.TAG.
        final FragmentTransaction ft = (fragmentManager).beginTransaction();

        final Fragment previousErrorDialogFragment = (fragmentManager).
                findFragmentByTag(ErrorDialogFragment.TAG);

        if (previousErrorDialogFragment != null) {
            ft.remove(previousErrorDialogFragment);
        }
        ft.add(ErrorDialogFragment.newInstance(errorData), ErrorDialogFragment.TAG);
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    public static void showTrackedDialog(final FragmentManager fragmentManager, final String assetUri) {
        final FragmentTransaction ft = (fragmentManager).beginTransaction();

        // Same single-instance rule as showErrorDialog, applied to the ProgressDialogFragment tag.
        final Fragment previousErrorDialogFragment = (fragmentManager).
                findFragmentByTag(ProgressDialogFragment.TAG);

        if (previousErrorDialogFragment != null) {
            ft.remove(previousErrorDialogFragment);
        }

        final DialogFragment dialog = ProgressDialogFragment.newInstance(assetUri);

        ft.add(dialog, ProgressDialogFragment.TAG);
        ft.commitAllowingStateLoss();

        // Kept so dismissErrorDialog can still reach this dialog before the commit has executed
        // and the tag lookup can find it.
        currentDialog = dialog;
    }


    public static AuthenticationRequestCallback createRequestCallback(final Activity activity)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        // Each call builds a new callback bound to the given activity.
        return new AuthRequestCallback(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ACRA is initialised before the remaining startup steps so a crash in them can still be
        // reported.
        ACRA.init(this);

        Log.d(TAG, "ACRA successfully initialized");

        // Starts the service that prepareSession later asks for an MlsConfig.
        MlsConfigService.start(this);

        appClass = this.getClass();
    }

    // Code has the form "company-department-level"; only the first matching company and department are searched.
    public static int findPolicyIdByCode(final String policyCode, final MlsConfig config) {
        // -1 means not found; it is returned when the code does not split into exactly three parts
        // or a level of the search has no match.
        int result = -1;
        // For "a-b-c" the parts are a, b and c; "a-b" or "a-b-c-d" give -1 at once, and a null
        // code throws NullPointerException.
        String[] pckg = policyCode.split("-");
        if (pckg.length == 3)
            for (final ContentRecord company : config.companies)
                if (pckg[0].equalsIgnoreCase(company.url)) {
                    for (final LicenseRecord department : config.departments)
                        if (company.size == department.version)
                            if (pckg[1].equalsIgnoreCase(department.name)) {
                                // A level belongs to the department when level.status equals
                                // department.count, and the level whose eulaId matches the third
                                // part gives its expiry as the id.
                                for (final RightsRecord level : config.levels)
                                    if (department.count == level.status)
                                        if (pckg[2].equalsIgnoreCase(level.eulaId)) {
                                            return level.expiry;
                                        }
                                return result;
                            }
                    return result;
                }
        return result;
    }

    public static int findPolicyIdByName(final String policyName, final MlsConfig config) {
        int result = -1;
        // The first level whose description equals the name exactly, case included, wins; a null
        // name or a null description reached before a match throws NullPointerException.
        for (final RightsRecord level : config.levels) {
            if (policyName.compareTo(level.description) == 0) {
                result = level.expiry;
                break;
            }
        }
        return result;
    }

    public final void clearSession() {
        // Init, clear and shut down run in that order on each call.
        final PersistentDataStore dataStore = PersistentDataStore.getInstance();
        dataStore.init(this);
        dataStore.clear();
        dataStore.shutDown();

        if (authContext == null) {
            try {
                // Uses the common authority; the false argument turns off authority validation in
                // ADAL.
                authContext = new AuthenticationContext(getApplicationContext(),
                        "https://login.microsoftonline.com/common", false);
            } catch (Exception e) {
                Log.e(TAG, "Exception - Error creating AuthenticationContext");
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
        // Still null when the creation above failed, and then the token cache is left alone.
        if (authContext != null) {
            final ITokenCacheStore cache = authContext.getCache();
            if (cache != null) {
                cache.removeAll();
            }
        }

        // Before Lollipop, cookies are removed through CookieSyncManager, which has to be created
        // before CookieManager is used; from Lollipop on, removeAllCookies runs asynchronously
        // with no callback and flush writes the result to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final CookieSyncManager cookieSyncMngr =
                    CookieSyncManager.createInstance(getApplicationContext());
            cookieSyncMngr.startSync();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncMngr.stopSync();
        } else {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    // Null or empty input returns an empty string. Otherwise the key is built from ANDROID_ID,
    // manufacturer and model with all whitespace removed, so the result depends on the device it
    // runs on.
    public static String decryptPassword(final String password, final Context context) {
        Log.i(TAG, "Will decrypt password");
        final StringContainer decrPassword = new StringContainer();
        if (password == null || password.isEmpty()) {
            decrPassword.m_String = "";
        } else {
            String key = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            key += Build.MANUFACTURER + Build.MODEL;
            key = key.replaceAll("\\s+", "");
            // Whitespace is stripped from the stored value as well, so a password containing
            // spaces loses them before it is encrypted.
            String encrPassword = password.replaceAll("\\s+", "");
            // A value without the marker prefix is taken as plain text: it is encrypted and
            // written back with the prefix, and then decrypted like any stored value, so a
            // plain-text value in the preferences is replaced on the first call.
            if (!encrPassword.contains("a65eb1f_RW_AES256CBC_a65eb1f:")) {
                Log.i(TAG, "Starting password encryption");
                // On success decrPassword holds the ciphertext, which goes into the prefixed
                // string that is decrypted below.
                final boolean ret = OpenSSLWrapper.EncryptPassword(key, encrPassword, decrPassword);
                if (ret) {
                    encrPassword = "a65eb1f_RW_AES256CBC_a65eb1f:" + decrPassword.m_String;
                    final SharedPreferences.Editor editor
                            = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString(context.getString(R.string.key_pref_user_password), encrPassword);
                    editor.apply();
                    Log.i(TAG, "Finished password encryption");
                } else {
                    // When encryption fails, the stored value is overwritten with a fixed prefixed
                    // value rather than keeping the plain text.
                    final SharedPreferences.Editor editor
                            = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString(context.getString(R.string.key_pref_user_password),
                            "a65eb1f_RW_AES256CBC_a65eb1f:" + // clears SharedPreferences from a password
                                    "rq2zaUSlUhIdQ6dTn/x+kA==");
                    editor.apply();
                }
            }
            // Both paths end here; a failed decryption yields an empty string, which
            // prepareSession treats as a missing password.
            final boolean ret = OpenSSLWrapper.DecryptPassword(key, encrPassword, decrPassword);
            if (!ret) {
                decrPassword.m_String = "";
            }
        }
        Log.i(TAG, "Finished decrypting password");
        return decrPassword.m_String;
    }

    public static App getApp() {
        // Works only once RightsApplication has set its instance, and the cast requires the
        // running application to be an App.
        return (App) RightsApplication.instance;
    }

    public static MlsConfig prepareSession(final Context context,
                                           final StringContainer loginValidatedResultContainer) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Resources res = context.getResources();

        // Stays 0 when the package lookup fails, so the block below then runs whenever the stored
        // version is not 0.
        int version = 0;
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo pi =
                    pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The -1 default makes a fresh install run the block too; the new version is stored in the
        // same edit, so the block runs once per versionCode change.
        if (prefs.getInt("first_run_version", -1) != version) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("first_run_version", version);
            // strip a trailing "/mobile-gateway" from the saved gateway url
            String mobileGatewayUrl = prefs.getString(res.getString(R.string.key_pref_mobile_gateway_address),
                    "").trim();
            if (!mobileGatewayUrl.isEmpty()) {

                String normalizedUrl = mobileGatewayUrl.toLowerCase(Locale.ENGLISH);
                // Trailing slashes are dropped from a lower-cased copy only, and the loop stops
                // once the copy is two characters long.
                while (normalizedUrl.length() > 2 &&
                        normalizedUrl.charAt(normalizedUrl.length() - 1) == '/')
                    normalizedUrl = normalizedUrl.substring(0, normalizedUrl.length() - 1);
                final int start = normalizedUrl.indexOf("/mobile-gateway");
                // 15 is the length of "/mobile-gateway", so the suffix must end the string, and
                // start > 0 keeps a value that is only the suffix. For "abc/Mobile-Gateway//" the
                // copy becomes "abc/mobile-gateway" of length 18, start is 3 = 18 - 15, and "abc"
                // is cut from the original, keeping its casing.
                if (start > 0 && start == normalizedUrl.length() - 15) {
                    mobileGatewayUrl = mobileGatewayUrl.substring(0, start);
                    editor.
                            putString(res.getString(R.string.key_pref_mobile_gateway_address), mobileGatewayUrl);
                }
            }

            // saving changes in a shared prefs
            editor.apply();
            editor.commit();
        }

        final Resources resources = context.getResources();
        final String userDomain = prefs.getString(resources.getString(R.string.key_pref_user_domain), "");
        final String user = prefs.getString(resources.getString(R.string.key_pref_user_username), "");
        final String password = prefs.getString(resources.getString(R.string.key_pref_user_password), "");
        final String mlsServer = prefs.getString(resources.getString(R.string.key_pref_mobile_gateway_address), "");

        // decrypt password beforehand
        final String decrPassword = App.decryptPassword(password, context);
        final boolean fullFeatures = prefs.getBoolean(resources.getString(R.string.key_pref_full_features), false);
        final boolean specifyTwoServers = prefs.getBoolean(resources.getString(R.string.key_pref_multiple_servers), false);
        final String bbServer = prefs.getString(resources.getString(R.string.key_pref_bb_service_address), "");
        final String reportServer = prefs.getString(resources.getString(R.string.key_pref_mls_service_address), "");

        // A non-null result is returned at once without touching the container, so callers must
        // give it a starting value.
        MlsConfig config = MlsConfigService.getConfig(context, false);
        if (config == null) {
            loginValidatedResultContainer.m_String = null;
            // Domain, user, decrypted password and gateway address are required; both extra
            // servers are required only when full features and multiple servers are both on.
            // Values of only spaces count as missing.
            if (userDomain.trim().length() == 0 || user.trim().length() == 0 || decrPassword.trim().length() == 0 ||
                    mlsServer.trim().length() == 0 || (fullFeatures && specifyTwoServers
                    && (bbServer.trim().length() == 0 || reportServer.trim().length() == 0))) {
                loginValidatedResultContainer.m_String = res.getString(R.string.missing_preferences_alert_dialog_message);
            } else {
                // Asks again with the same arguments; if this also returns null, getConfigError
                // turns the failure into the message.
                config = MlsConfigService.getConfig(context, false);
                if (config == null)   // error getting MLS configuration
                    loginValidatedResultContainer.m_String = MlsConfig.getConfigError(config, context);
            }
        }
        // May be null, and then the container holds the message to show.
        return config;
    }

}
