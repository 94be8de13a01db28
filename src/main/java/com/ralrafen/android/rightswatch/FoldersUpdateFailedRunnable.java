/*
 * Runs after a failed folders update: it stops the spinner, hides the footer and redraws the list.
 * Only when the cache holds no folders does it also hide the list, show the empty label and raise
 * an error dialog whose positive button opens settings through AutodiscoverSettingsClickListener.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.view.View;

final class FoldersUpdateFailedRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	FoldersUpdateFailedRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.swipeRefreshLayout.setRefreshing(false);
		receiver.activity.hideLoadMoreFooter();
		receiver.activity.emailAdapter.notifyDataSetChanged();
		// When folders are already cached, the failure leaves the current view in place.
		if (!receiver.activity.emailCache.folders.hasFolders()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(receiver.activity);
			builder.setTitle(R.string.failed_autodiscover_error).setMessage(R.string.access_webservice_error_alert_dialog_title).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton(R.string.close_button, null).setPositiveButton(R.string.show_settings, new AutodiscoverSettingsClickListener(this));
			receiver.activity.hideEmailList();
			receiver.activity.noEmailsLabel.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.noEmailsLabel.setVisibility(View.VISIBLE);
			// This dialog is not assigned to activity.currentDialog.
			builder.show();
		}
	}

}
