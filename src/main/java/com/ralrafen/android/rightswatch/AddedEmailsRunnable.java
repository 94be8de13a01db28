/*
 * Runs on the main looper for newly added emails: merges them into the activity's list and redraws
 * the adapter only when mergeEmails reports a nonzero count.
 */
package com.ralrafen.android.rightswatch;

import java.util.ArrayList;

final class AddedEmailsRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final ArrayList emails;

	AddedEmailsRunnable(MailDetailsReceiver receiver, ArrayList emails) {
		this.receiver = receiver;
		this.emails = emails;
	}


	@Override
	public final void run() {
		final int added = receiver.activity.mergeEmails(this.emails);
		if (added > 0) {
			receiver.activity.emailAdapter.notifyDataSetChanged();
		}
	}
}
