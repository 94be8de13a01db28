/*
 * Applies what the user typed into the credentials dialog built in VpnConnectionHelper.connect.
 * Non-empty host and user values are saved to preferences. Empty fields fall back to the values
 * the dialog opened with. The typed password goes through resolvePassword, and then the VPN client
 * is launched with all three values.
 */
package com.ralrafen.android.rightswatch.lib.vpn;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrafen.android.rightswatch.lib.StringResourceIds;

/**
* Handles the OK button of the VPN credentials dialog: stores the entered host and user,
* resolves the password and launches AnyConnect.
*/
final class CredentialsDialogListener implements DialogInterface.OnClickListener {
	final VpnConnectionHelper 	helper;
	final EditText 				hostField;
	final EditText 				userField;
	final EditText 				passwordField;
	final SharedPreferences 	prefs;
	/**
	 * These hold the stored host and user read when the dialog opened. An empty field uses them,
	 * so clearing a field never overwrites the saved setting.
	 */
	final String 				defaultHost;
	final String 				defaultUser;
	final CheckBox 				savePasswordBox;

	CredentialsDialogListener(final VpnConnectionHelper helper, final EditText hostInput, final EditText usernameInput,
			final EditText passwordInput, final SharedPreferences prefs,
			final String hostName, final String userName, final CheckBox savePasswordBox) {
		this.helper                  = helper;
		this.hostField               = hostInput;
		this.userField               = usernameInput;
		this.passwordField           = passwordInput;
		this.prefs                   = prefs;
		this.defaultHost             = hostName;
		this.defaultUser             = userName;
		this.savePasswordBox         = savePasswordBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String host     = hostField.getText().toString();
		String user     = userField.getText().toString();
		String password = passwordField.getText().toString();
		// This tracks whether the editor holds any change, so apply() runs only when at least one
		// field was filled. If both fields are empty, nothing is written.
		boolean shouldWritePref = false;
		SharedPreferences.Editor edits = prefs.edit();

		if (! host.isEmpty()) {
			edits.putString(helper.app.getString(StringResourceIds.key_pref_vpn_host_name), host);
			shouldWritePref = true;
		} else host = defaultHost;

		if (! user.isEmpty()){
			edits.putString(helper.app.getString(StringResourceIds.key_pref_vpn_username), user);
			shouldWritePref = true;
		} else user = defaultUser;

		if (shouldWritePref) edits.apply();

		// resolvePassword encrypts the typed password and stores the encrypted form only if the
		// box is checked. It returns plain text, or an empty string when decryption fails, and an
		// empty string keeps the password out of the launch URI.
		password = helper.resolvePassword(password, savePasswordBox.isChecked());
		helper.launchAnyConnect(user, host, password);
	}
}
