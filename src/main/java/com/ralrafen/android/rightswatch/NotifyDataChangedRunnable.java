/*
 * Redraws the email adapter on the main looper after an email was removed from the shown list.
 */
package com.ralrafen.android.rightswatch;

final class NotifyDataChangedRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	NotifyDataChangedRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.emailAdapter.notifyDataSetChanged();
	}

}
