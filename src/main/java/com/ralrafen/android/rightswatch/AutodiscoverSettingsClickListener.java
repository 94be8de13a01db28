/*
 * Positive-button handler for the dialog built by FoldersUpdateFailedRunnable: it opens
 * ShowSettingsActivity from the owner's activity and ignores the dialog and which arguments.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;

final class AutodiscoverSettingsClickListener implements DialogInterface.OnClickListener {

	final FoldersUpdateFailedRunnable owner;

	AutodiscoverSettingsClickListener(FoldersUpdateFailedRunnable owner) {
		this.owner = owner;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(owner.receiver.activity, ShowSettingsActivity.class);
		owner.receiver.activity.startActivity(intent);
	}

}
