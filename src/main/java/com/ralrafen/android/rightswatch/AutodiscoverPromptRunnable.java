package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsConnection;

/**
 * Main-thread handling when autodiscover stops and the address or credentials have to be asked.
 */
final class AutodiscoverPromptRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final boolean authError;

	AutodiscoverPromptRunnable(MailDetailsReceiver receiver, boolean authError) {
		this.receiver = receiver;
		this.authError = authError;
	}


	@Override
	public final void run() {
		receiver.activity.resetList();
		// When the OAuth handler reports cancelled, only the list reset happens and
		// pull-to-refresh stays disabled.
		boolean isAuthLocked = (receiver.activity.oauthHandler != null) && receiver.activity.oauthHandler.cancelled;
		if (!isAuthLocked) {
			boolean dialogShow = true;
			boolean isDialogShown = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(receiver.activity);
			String url = receiver.activity.ui.serverUrl;
			if (authError) {
				dialogShow = false;
				// Without stored credentials or a different username, the settings dialog gets its
				// text only when a server URL is set. Without one, the builder is still shown
				// below with no title or message.
				if (!receiver.activity.ui.credentialsSet && !EwsConnection.isUsingDifferentUsername()) {
					if ((url != null) && !url.isEmpty()) {
						builder.setTitle(R.string.access_webservice_error_alert_dialog_title)
								.setMessage(R.string.access_webservice_error_authentication_message)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setNegativeButton(R.string.close_button, null).setPositiveButton(R.string.show_settings, new ShowSettingsClickListener(this));
					}
				} else {
					isDialogShown = true;
					receiver.activity.ui.autodiscoverRunning = false;
					final String header = receiver.activity.getString(R.string.failed_autodiscover_login);
					final String message = receiver.activity.getString(R.string.exchange_credentials_prompt);
					receiver.activity.showAutodiscoverError(header, message);
				}
			} else {
				// Here configureDialog fills the builder, and dialogShow being true keeps this
				// method from creating or showing it.
				dialogShow = true;
				receiver.activity.ui.autodiscoverRunning = false;
				receiver.activity.configureDialog(builder, false);
			}
			receiver.activity.swipeRefresh.setFocusable(true);
			receiver.activity.swipeRefresh.setClickable(true);
			receiver.activity.swipeRefresh.setEnabled(true);
			// Only the auth-error path without stored credentials reaches here. A failing show(),
			// such as on a finished activity, is only logged.
			if (!dialogShow && !isDialogShown) {
				receiver.activity.dismissDialog();
				receiver.activity.dialog = builder.create();
				try {
					receiver.activity.dialog.show();
				} catch (Exception e) {
					Log.e("MailDetails", "Building dialog, an exception");
				}
			}
		}
	}

}
