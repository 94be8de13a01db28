/*
 * Posted only for a find that fetched nothing. The constructor stores its loadMore argument in
 * refresh. For a load-more, the adapter is redrawn and the empty label hidden; otherwise the
 * spinner and progress bars stop and the empty label is shown.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class FindItemsSuccessRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final boolean refresh;

	FindItemsSuccessRunnable(MailDetailsReceiver receiver, boolean loadMore) {
		this.receiver = receiver;
		this.refresh = loadMore;
	}

	@Override
	public final void run() {
		// Done before either branch, so the load-more footer goes in both.
		receiver.activity.hideLoadMoreFooter();
		if (this.refresh) {
			receiver.activity.emailAdapter.notifyDataSetChanged();
			receiver.activity.noEmailsLabel.setVisibility(View.GONE);
		} else {
			if (receiver.activity.swipeRefreshLayout.isRefreshing()) {
				receiver.activity.swipeRefreshLayout.setRefreshing(false);
			}
			receiver.activity.hideProgressBars();
			receiver.activity.noEmailsLabel.setText(receiver.activity.getString(R.string.no_emails_label));
			receiver.activity.noEmailsLabel.setVisibility(View.VISIBLE);
		}
	}

}
