package com.ralrafen.android.rightswatch;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import com.ralrafen.android.rightswatch.lib.MailMessage;

/**
 * Drops from the shown emails every message whose uniqueId is in the id list. contains is a linear scan,
 * so the cost is list size times id count.
 */
final class RemoveDeletedEmailsRunnable implements Runnable {

	final MailDetailsReceiver receiver;
	final ArrayList removedEmails;

	RemoveDeletedEmailsRunnable(MailDetailsReceiver receiver, ArrayList removedEmails) {
		this.receiver = receiver;
		this.removedEmails = removedEmails;
	}


	@Override
	public final void run() {
		int deleted = 0;
		Iterator<MailMessage> i = receiver.activity.emails.iterator();
		while (i.hasNext()) {
			MailMessage message = i.next();
			if (this.removedEmails.contains(message.uniqueId)) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the scan.
				i.remove();
				++deleted;
			}
		}
		Log.d("MailDetails", "emails: deleted=" + deleted);
		if (deleted > 0) {
			receiver.activity.emailAdapter.notifyDataSetChanged();
		}
	}
}
