/*
 * When run, sets the activity's loading progress bar to GONE; wrapping this in a Runnable lets it
 * be posted or scheduled.
 */
package com.ralrafen.android.rightswatch;

import android.widget.ProgressBar;

final class HideProgressRunnable implements Runnable {

	final ShowOfficeActivity activity;
	
	HideProgressRunnable(ShowOfficeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadingProgress.setVisibility(ProgressBar.GONE);	
	}
}
