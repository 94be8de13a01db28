/*
 * Handles a request error on the main looper. It stops the spinner and adjusts the list for a few
 * specific codes. When the network is ready, it also shows a non-cancelable error dialog with the
 * activity's message for that code.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.view.View;

import com.ralrafen.android.rightswatch.ews.EwsConnection;

final class RequestErrorRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final int errorCode;

	RequestErrorRunnable(MailDetailsReceiver receiver, int errorCode) {
		this.receiver = receiver;
		this.errorCode = errorCode;
	}


	@Override
	public final void run() {
		receiver.activity.swipeRefreshLayout.setRefreshing(false);
		// Code 11 only redraws the list, and codes 5, 6 and 7 hide the footer and show the empty
		// label; any other code changes neither.
		if (errorCode == 11) {
			receiver.activity.emailAdapter.notifyDataSetChanged();
		} else if ((errorCode == 5) || (errorCode == 6) || (errorCode == 7)) {
			receiver.activity.hideLoadMoreFooter();
			receiver.activity.noEmailsLabel.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.noEmailsLabel.setVisibility(View.VISIBLE);
		}
		// Offline no dialog is shown; otherwise any earlier dialog is dismissed before
		// activity.currentDialog is replaced.
		if (EwsConnection.isNetworkReady()) {
			final MailDetailsActivity activity = receiver.activity;
			activity.dismissDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.error);
			builder.setMessage(MailDetailsActivity.getTimeoutMessage(activity, errorCode));
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.close_button, null);
			activity.currentDialog = builder.create();
			activity.currentDialog.show();
		}
	}

}
