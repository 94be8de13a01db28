/*
 * When run, sets the activity's loading progress bar to VISIBLE; wrapping this in a Runnable lets
 * it be posted or scheduled.
 */
package com.ralrafen.android.rightswatch;

import android.widget.ProgressBar;

final class ShowProgressRunnable implements Runnable {
	
	final ShowOfficeActivity activity;
	
	ShowProgressRunnable(ShowOfficeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadingProgress.setVisibility(ProgressBar.VISIBLE);	
	}
}
