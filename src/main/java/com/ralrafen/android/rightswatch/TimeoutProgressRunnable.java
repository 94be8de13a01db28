/*
 * Checks a running load against a 60-second limit: past it, the load is cancelled and an error
 * alert is shown; otherwise the stored progress value is applied through setProgress. A startTime
 * of 0 or less means no load is being timed, so the run does nothing.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;

final class TimeoutProgressRunnable implements Runnable {
	
	final ShowOfficeActivity activity;
	final int progress;
	
	TimeoutProgressRunnable(ShowOfficeActivity activity, int progress) {
		this.activity = activity;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		if (activity.startTime > 0) {
			if (System.currentTimeMillis() - activity.startTime > 60 * 1000) {
				// Zeroing startTime makes later runs skip both branches, so the alert appears once
				// per timed load.
				activity.startTime = 0;
				if (activity.viewer != null) activity.viewer.cancelLoad();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.appContext);
				alertDialogBuilder.setTitle(R.string.err_warning_title_error);
				alertDialogBuilder.setMessage(R.string.err_warning_message_error);
				alertDialogBuilder.setPositiveButton(R.string.ok_text, null);
				alertDialogBuilder.show();
			} else activity.setProgress(progress);
		}
	}
	
}
