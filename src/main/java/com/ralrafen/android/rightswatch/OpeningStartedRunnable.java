package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * Puts the downloading text in the status label and shows it with the progress bar. It must run on
 * the UI thread.
 */
final class OpeningStartedRunnable implements Runnable {
  final DisplayMessageActivity activity;

  OpeningStartedRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.downloadingLabel.setText(activity.getString(R.string.downloading_message));
    activity.downloadingLabel.setVisibility(View.VISIBLE);
    activity.progressBar.setVisibility(View.VISIBLE);
  }
}
