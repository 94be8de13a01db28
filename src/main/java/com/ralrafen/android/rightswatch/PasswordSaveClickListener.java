/*
 * Saves credentials typed into the credential dialog. It parses the fields and rebuilds the old
 * username and password from preferences, as CredentialDialogShowListener does when prefilling. If
 * both are unchanged, it only notifies MlsConfigService. Otherwise it encrypts the new password
 * with a device-derived key and stores the values under the Exchange or the user keys. It then
 * either starts Exchange autodiscovery or clears cached data before rechecking config or starting
 * the given intent.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.MailHeaderDatabase;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;

import java.util.regex.Pattern;

final class PasswordSaveClickListener implements DialogInterface.OnClickListener {

    private final EditText passwordField;
    private final boolean isExchange;
    private final EditText usernameField;
    private final Context context;
    private final EwsConnection branch;
    private final Intent intent;

    /**
     * Listener for the click action to save a new credential on the credentials dialog.
     */
    PasswordSaveClickListener(EditText passwordField, boolean isExchange, EditText usernameField,
                              Context context, EwsConnection branch, Intent intent) {
        this.passwordField = passwordField;
        this.isExchange = isExchange;
        this.usernameField = usernameField;
        this.context = context;
        this.branch = branch;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        try {
            // Password and username are trimmed, so surrounding spaces are neither saved nor
            // compared.
            final String newPassword = passwordField.getText().toString().trim();
            String domain = "";
            String username = "";

            if (isExchange) {
                username = usernameField.getText().toString().trim();
            } else {
                final String[] domainUser = usernameField.getText().toString().split(Pattern.quote("\\"));
                if (domainUser.length == 2) {
                    domain = domainUser[0].trim();
                    username = domainUser[1].trim();
                }
            }

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            final boolean differentExPwd = preferences.getBoolean(context.getString(R.string.
                    key_pref_different_exchange_password), false);

            final String secureOldDomain = preferences.getString(context.getString(R.string.
                    key_pref_user_domain), "");

            // Old values follow the same preference rules the dialog used to prefill, so an
            // untouched dialog compares equal.
            final String encryptedOldPwd;
            if (isExchange && differentExPwd) {
                encryptedOldPwd = preferences.getString(context.getString(R.string.
                        key_pref_exchange_password), "");
            } else {
                encryptedOldPwd = preferences.getString(context.getString(R.string.
                        key_pref_user_password), "");
            }
            final String oldPwd = App.decryptPassword(encryptedOldPwd, context);

            final String secureOldUsername;

            if (isExchange) {
                final boolean useOauth = preferences.getBoolean(context.getString(R.string.
                        key_pref_use_oauth), false);
                final boolean differentExUsername = preferences.getBoolean(context.getString(R.string.
                        key_pref_different_exchange_username), false);

                if (useOauth || !differentExUsername) {
                    secureOldUsername = branch.exchangeUsername;
                } else {
                    secureOldUsername = preferences.getString(context.getString(R.string.
                            key_pref_exchange_username), "");
                }
            } else {
                secureOldUsername = preferences.getString(context.getString(R.string.
                        key_pref_user_username), "");
            }

            String oldUsername = "";
            if (secureOldDomain.length() > 0 || secureOldUsername.length() > 0) {
                oldUsername = isExchange ? secureOldUsername : secureOldDomain + "\\" + secureOldUsername;
            }

            if (!(oldPwd.equals(newPassword) && oldUsername.equals(usernameField.getText().toString().trim()))) {
                MlsConfigService.setUpdatesEnabled(true);

                final StringContainer aesWrapper = new StringContainer();
                // The key is ANDROID_ID followed by Build.MANUFACTURER and Build.MODEL with all
                // whitespace removed: id "a1", maker "Mk" and model "M 2" give "a1MkM2".
                final String encryptionKey = (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.MANUFACTURER + Build.MODEL).
                        replaceAll("\\s+", "");
                final String encodedPassword;
                Log.i("MailDetails", "Starting password encryption");
                // On success the encrypted text follows a fixed marker prefix. On failure a fixed
                // preset value is stored instead, so encodedPassword is never empty.
                if (OpenSSLWrapper.EncryptPassword(encryptionKey, newPassword, aesWrapper)) {
                    encodedPassword = "a65eb1f_RW_AES256CBC_a65eb1f:" + aesWrapper.m_String;
                    Log.i("MailDetails", "Finished password encryption");
                } else {
                    encodedPassword = "a65eb1f_RW_AES256CBC_a65eb1f:rq2zaUSlUhIdQ6dTn/x+kA==";
                }

                // Exchange needs only a username, while the user account needs both domain and
                // username. An unparsed entry therefore saves nothing and runs none of the
                // follow-up steps.
                if ((isExchange || domain.length() > 0) && username.length() > 0 && encodedPassword.length() > 0) {

                    final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

                    if (isExchange) {
                        editor.putString(context.getString(R.string.key_pref_exchange_username), username);
                        editor.putString(context.getString(R.string.key_pref_exchange_password), encodedPassword);
                        // Saving here turns on both separate-Exchange flags. Later reads then take
                        // the Exchange keys just written, and the username is taken from them only
                        // while OAuth is off.
                        editor.putBoolean(context.getString(R.string.key_pref_different_exchange_username), true);
                        editor.putBoolean(context.getString(R.string.key_pref_different_exchange_password), true);
                    } else {
                        editor.putString(context.getString(R.string.key_pref_user_domain), domain);
                        editor.putString(context.getString(R.string.key_pref_user_username), username);
                        editor.putString(context.getString(R.string.key_pref_user_password), encodedPassword);
                    }
                    // apply writes to disk asynchronously, but the in-memory preferences already
                    // hold the new values for the calls below.
                    editor.apply();

                    if (isExchange) {
                        branch.requestAutodiscoverFromEmail();
                    } else {
                        // Switching the user account drops cached config, mail headers, contacts
                        // and the mobile service instance, so nothing from the previous account is
                        // reused.
                        MlsConfigService.invalidateConfig(context);
                        MailHeaderDatabase.getInstance(context).clearHeaders();
                        ContactsCacheHelper.getInstance(context).clearContacts();
                        MobileServiceWrapper.destroyInstance();

                        // A supplied intent is started instead of the config check; a null intent
                        // runs MlsConfigService.checkConfig on the application context.
                        if (intent != null) {
                            context.startActivity(intent);
                        } else {
                            MlsConfigService.checkConfig(context.getApplicationContext());
                        }
                    }
                }
            } else {
                MlsConfigService.notifyCredentialsNotChanged(context);
            }
        } catch (Exception excep) {
            // Any exception is only printed; one thrown before apply leaves the stored preferences
            // unchanged.
            excep.printStackTrace();
        }
    }
}
