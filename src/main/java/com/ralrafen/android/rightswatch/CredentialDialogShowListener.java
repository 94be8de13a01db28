/*
 * Prefills a credential dialog when it appears. On show it reads stored preferences, decrypts the
 * saved password through App.decryptPassword, and picks the username source by whether the dialog
 * is for Exchange or for the user account. Each prefilled field gets its text selected, so typing
 * replaces it. MailDetailsActivity.validateCredentials then runs with the same arguments
 * CredentialTextWatcher passes on each edit, so the check sees the prefilled values.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.ews.EwsConnection;

final class CredentialDialogShowListener implements DialogInterface.OnShowListener{

    private final Context context;
    private final AlertDialog dialog;
    private final boolean isExchange;
    private final EditText passField;
    private final EwsConnection branch;
    private final EditText usernameField;

    CredentialDialogShowListener(Context context, AlertDialog dialog, boolean isExchange,
                                 EditText passField, EwsConnection branch, EditText usernameField) {
        this.context = context;
        this.dialog = dialog;
        this.isExchange = isExchange;
        this.passField = passField;
        this.branch = branch;
        this.usernameField = usernameField;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        final String encryptedPwd;
        final boolean differentExPassword = preferences.getBoolean(context.getString(R.string.
                key_pref_different_exchange_password), false);

        // The negative button is made non-focusable, so keyboard focus does not land on it when
        // the dialog opens.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);

        // The Exchange password key is read only when the dialog is for Exchange and the
        // separate-Exchange-password preference is on; otherwise the user password is read, and an
        // unset key gives an empty string.
        if (isExchange && differentExPassword) {
            encryptedPwd = preferences.getString(context.getString(R.string.key_pref_exchange_password), "");
        } else {
            encryptedPwd = preferences.getString(context.getString(R.string.key_pref_user_password), "");
        }
        final String pwd = App.decryptPassword(encryptedPwd, context);

        // An empty decrypted password leaves the field alone; append adds to whatever text the
        // field already holds.
        if (pwd.length() > 0) {
            passField.append(pwd);
            passField.selectAll();
        }

        final String secureUsername;
        final String secureDomain = preferences.getString(context.getString(R.string.key_pref_user_domain), "");

        if (isExchange) {

            final boolean useOauth = preferences.getBoolean(context.getString(R.string.
                    key_pref_use_oauth), false);
            final boolean differentExUsername = preferences.getBoolean(context.getString(R.string.
                    key_pref_different_exchange_username), false);

            // With OAuth on, the separate Exchange username is ignored and the connection's
            // exchangeUsername is shown instead.
            if (!useOauth && differentExUsername) {
                secureUsername = preferences.getString(context.getString(R.string.key_pref_exchange_username), "");
            } else {
                secureUsername = branch.exchangeUsername;
            }
        } else {
            secureUsername = preferences.getString(context.getString(R.string.key_pref_user_username), "");
        }

        if (secureDomain.length() > 0 || secureUsername.length() > 0) {
            final String username = isExchange ? secureUsername : secureDomain + "\\" + secureUsername;
            usernameField.setText(username);
            usernameField.selectAll();
        }
        MailDetailsActivity.validateCredentials(usernameField, passField, dialog, isExchange);
    }
}
