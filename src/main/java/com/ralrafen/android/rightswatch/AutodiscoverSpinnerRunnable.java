/*
 * Runs while autodiscover is in progress: it hides the empty label, shows the activity's
 * autodiscover progress and disables the swipe-refresh layout so no refresh can start;
 * AutodiscoverPromptRunnable re-enables it.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class AutodiscoverSpinnerRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	AutodiscoverSpinnerRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.noEmailsLabel.setVisibility(View.GONE);
		receiver.activity.showAutodiscoverProgress();
		receiver.activity.swipeRefreshLayout.setFocusable(false);
		receiver.activity.swipeRefreshLayout.setClickable(false);
		receiver.activity.swipeRefreshLayout.setEnabled(false);
	}

}
