package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * Runs on the main thread after a find-items result with nothing fetched. The refresh field holds
 * the loadMore flag passed in.
 */
final class FindItemsSuccessRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final boolean refresh;

	FindItemsSuccessRunnable(MailDetailsReceiver receiver, boolean loadMore) {
		this.receiver = receiver;
		this.refresh = loadMore;
	}

	@Override
	public final void run() {
		// Set before either branch, so paging is marked complete in both.
		receiver.activity.paging.loadComplete = true;
		if (this.refresh) {
			receiver.activity.refreshList();
			receiver.activity.emptyView.setVisibility(View.GONE);
		} else {
			if (receiver.activity.swipeRefresh.isRefreshing()) {
				receiver.activity.swipeRefresh.setRefreshing(false);
			}
			receiver.activity.loadingView.setVisibility(View.GONE);
			receiver.activity.emptyView.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.emptyView.setVisibility(View.VISIBLE);
		}
	}

}
