package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * After a failed items request, stops the spinner and redraws the list; the empty label appears only
 * when it has nothing.
 */
final class ItemsRequestFailedRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	ItemsRequestFailedRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.swipeRefreshLayout.setRefreshing(false);
		receiver.activity.hideLoadMoreFooter();
		receiver.activity.emailAdapter.notifyDataSetChanged();
		if (receiver.activity.emails.isEmpty()) {
			receiver.activity.noEmailsLabel.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.noEmailsLabel.setVisibility(View.VISIBLE);
		} else {
			receiver.activity.noEmailsLabel.setVisibility(View.GONE);
		}
	}

}
