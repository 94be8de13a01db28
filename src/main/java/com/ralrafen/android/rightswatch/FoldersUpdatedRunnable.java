/*
 * Runs after a folders update: it refreshes the mail view with all three flags false, and rebuilds
 * and redraws the folder tree only when the start drawer is open.
 */
package com.ralrafen.android.rightswatch;

import android.view.Gravity;

final class FoldersUpdatedRunnable implements Runnable {

	final MailDetailsReceiver receiver;

	FoldersUpdatedRunnable(MailDetailsReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public final void run() {
		receiver.activity.refreshMailView("BCMSG_FOLDERS_REQUEST_UPDATED", false, false, false);
		if (receiver.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
			receiver.activity.refreshFolderTree(false);
			receiver.activity.drawerLayout.invalidate();
		}
	}

}
