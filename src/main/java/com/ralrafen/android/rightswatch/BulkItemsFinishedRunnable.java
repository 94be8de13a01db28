/*
 * Handles the end of a bulk items update on the main looper in one of three modes. A refresh keeps
 * queuing pages while each fetch is full and still later than the last known email date. A
 * load-more may chain another older page when the protected-only filter leaves the list short. A
 * plain find only settles the spinner and the empty label.
 */
package com.ralrafen.android.rightswatch;

import android.util.Log;
import android.view.View;

import org.joda.time.DateTime;

final class BulkItemsFinishedRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final boolean isRefresh;
	final boolean loadMore;
	final int offset;
	/**
	 * parsedUntil and refreshUntil may be null; if either is null, a refresh ends instead of
	 * queuing another page.
	 */
	final DateTime parsedUntil;
	final DateTime refreshUntil;
	final int fetchedCount;
	final String folderId;

	BulkItemsFinishedRunnable(MailDetailsReceiver receiver, boolean isRefresh, int fetchedCount, DateTime refreshUntil, DateTime parsedUntil, int offset, String folderId, boolean loadMore) {
		this.receiver = receiver;
		this.isRefresh = isRefresh;
		this.offset = offset;
		this.parsedUntil = parsedUntil;
		this.refreshUntil = refreshUntil;
		this.fetchedCount = fetchedCount;
		this.folderId = folderId;
		this.loadMore = loadMore;
	}


	@Override
	public final void run() {
		receiver.activity.hideProgressBars();
		if (isRefresh) {
			// Continues only when the page was full and parsedUntil is still later than
			// refreshUntil. Example: pageSize 50, fetchedCount 50 and offset 0 give indexValue 50,
			// so the next page is queued from offset 49.
			if ((fetchedCount == receiver.activity.pageSize) && (parsedUntil != null) && (refreshUntil != null) && (parsedUntil.getMillis() > refreshUntil.getMillis())) {
				receiver.activity.swipeRefreshLayout.setRefreshing(true);
				final String queueName = "";
				final int indexValue = fetchedCount + offset;
				Log.d("MailDetails", "Will refresh more from offset " + String.valueOf(indexValue - 1));
				receiver.activity.ewsConnection.queueFindItems(receiver.activity.pageSize, indexValue - 1, true, queueName, folderId);
			} else {
				receiver.activity.hideLoadMoreFooter();
				receiver.activity.swipeRefreshLayout.setRefreshing(false);
				Log.d("MailDetails", "Completely finished refreshing.");
			}
		} else {
			if (loadMore) {
				Log.d("MailDetails", "Load more finished");
				receiver.activity.hideLoadMoreFooter();
				// With only protected emails shown, another page loads while fewer than a page of
				// items are shown and the last fetch was full.
				if (receiver.activity.showProtectedOnly && (receiver.activity.emails.size() < receiver.activity.pageSize) && (fetchedCount == receiver.activity.pageSize)) {
					receiver.activity.loadOlderEmails(parsedUntil, folderId);
				} else {
					receiver.activity.emailAdapter.notifyDataSetChanged();
				}
			} else {
				Log.d("MailDetails", "Simple find items");
				if (receiver.activity.swipeRefreshLayout.isRefreshing()) {
					receiver.activity.swipeRefreshLayout.setRefreshing(false);
				}
				receiver.activity.hideLoadMoreFooter();
				// After a plain find, the empty label is visible only when the list holds no
				// emails.
				if (receiver.activity.emails.isEmpty()) {
					receiver.activity.noEmailsLabel.setText(receiver.activity.getString(R.string.no_emails_label));
					receiver.activity.noEmailsLabel.setVisibility(View.VISIBLE);
				} else {
					receiver.activity.noEmailsLabel.setVisibility(View.GONE);
				}
			}
		}
	}

}
