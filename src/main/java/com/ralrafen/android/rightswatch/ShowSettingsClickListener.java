/*
 * Positive-button handler for the auth-error dialog built by AutodiscoverPromptRunnable: it opens
 * ShowSettingsActivity from the owner's activity; the dialog and which arguments are unused.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;

final class ShowSettingsClickListener implements DialogInterface.OnClickListener {

	final AutodiscoverPromptRunnable owner;

	ShowSettingsClickListener(AutodiscoverPromptRunnable owner) {
		this.owner = owner;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(owner.receiver.activity, ShowSettingsActivity.class);
		owner.receiver.activity.startActivity(intent);
	}

}
