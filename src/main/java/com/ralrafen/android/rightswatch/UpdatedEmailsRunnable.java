/*
 * Merges updated messages from the cache into the activity's list on the main looper and redraws
 * only when mergeEmails reports a nonzero count.
 */
package com.ralrafen.android.rightswatch;

import java.util.ArrayList;

final class UpdatedEmailsRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final ArrayList emails;

	UpdatedEmailsRunnable(MailDetailsReceiver receiver, ArrayList emails) {
		this.receiver = receiver;
		this.emails = emails;
	}


	@Override
	public final void run() {
		int updated = receiver.activity.mergeEmails(this.emails);
		if (updated > 0) {
			receiver.activity.emailAdapter.notifyDataSetChanged();
		}
	}
}
