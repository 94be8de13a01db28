/*
 * Runs after autodiscover stops and chooses what to show. On an auth error it shows either a
 * settings dialog built here or the activity's login dialog; otherwise it shows the activity's own
 * autodiscover prompt. Nothing happens while the configHelper is cancelled. In every other path
 * the swipe-refresh layout is re-enabled, undoing what AutodiscoverSpinnerRunnable disabled.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.util.Log;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.EwsUtils;

final class AutodiscoverPromptRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final boolean authError;

	AutodiscoverPromptRunnable(MailDetailsReceiver receiver, boolean authError) {
		this.receiver = receiver;
		this.authError = authError;
	}


	@Override
	public final void run() {
		receiver.activity.hideLoadMoreFooter();
		// A null configHelper counts as not locked, so the prompt logic still runs.
		boolean isAuthLocked = (receiver.activity.configHelper != null) && receiver.activity.configHelper.cancelled;
		if (!isAuthLocked) {
			boolean dialogShow = true;
			boolean isDialogShown = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(receiver.activity);
			String url = receiver.activity.ewsConnection.exchangeUrl;
			if (authError) {
				dialogShow = false;
				// With no username set and no different username in use, the dialog offers the
				// settings screen; otherwise credentials are asked for again through the login
				// dialog.
				if (!EwsUtils.hasText(receiver.activity.ewsConnection.exchangeUsername) && !EwsConnection.isUsingDifferentUsername()) {
					if ((url != null) && !url.isEmpty()) {
						builder.setTitle(R.string.access_webservice_error_alert_dialog_title)
								.setMessage(R.string.access_webservice_error_authentication_message)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setNegativeButton(R.string.close_button, null).setPositiveButton(R.string.show_settings, new ShowSettingsClickListener(this));
					}
				} else {
					// Marks a dialog as already shown, so the builder below is never created or
					// shown on this path.
					isDialogShown = true;
					receiver.activity.ewsConnection.useAlternateUsername = false;
					final String header = receiver.activity.getString(R.string.failed_autodiscover_login);
					final String message = receiver.activity.getString(R.string.exchange_credentials_prompt);
					receiver.activity.showAutodiscoverLoginDialog(header, message);
				}
			} else {
				// Here showAutodiscoverPrompt fills the builder, and dialogShow being true keeps this
				// method from creating or showing it.
				dialogShow = true;
				receiver.activity.ewsConnection.useAlternateUsername = false;
				receiver.activity.showAutodiscoverPrompt(builder, false);
			}
			receiver.activity.swipeRefreshLayout.setFocusable(true);
			receiver.activity.swipeRefreshLayout.setClickable(true);
			receiver.activity.swipeRefreshLayout.setEnabled(true);
			// Reached only on the auth-error path that skips the login dialog; the previous
			// currentDialog is dismissed before being replaced, and a failure in show is only
			// logged.
			if (!dialogShow && !isDialogShown) {
				receiver.activity.dismissDialog();
				receiver.activity.currentDialog = builder.create();
				try {
					receiver.activity.currentDialog.show();
				} catch (Exception e) {
					Log.e("MailDetails", "Building dialog, an exception");
				}
			}
		}
	}

}
