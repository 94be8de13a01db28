package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * After a failed items request, stops the spinner and rebuilds the list from mailList; the empty
 * label appears only when mailList has nothing.
 */
final class ItemsRequestFailedRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	ItemsRequestFailedRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.swipeRefresh.setRefreshing(false);
		receiver.activity.resetList();
		receiver.activity.refreshList();
		if (receiver.activity.mailList.isEmpty()) {
			receiver.activity.emptyView.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			receiver.activity.emptyView.setVisibility(View.GONE);
		}
	}

}
