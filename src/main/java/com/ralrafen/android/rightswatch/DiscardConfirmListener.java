package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the compose activity, whichever button it is attached to.
 */
final class DiscardConfirmListener implements DialogInterface.OnClickListener {

	final ComposeMessageActivity activity;

	DiscardConfirmListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
