/*
 * Dialog button listener that finishes the given ShowOfficeActivity, whichever button was pressed.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	final ShowOfficeActivity activity;
	
	ExitClickListener(ShowOfficeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
