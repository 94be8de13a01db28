package com.ralrafen.android.rightswatch;

import android.view.View;

/**
 * Same status label as the downloading step, now with the decrypting text. It must run on the UI
 * thread.
 */
final class OpeningProgressRunnable implements Runnable {
  final DisplayMessageActivity activity;

  OpeningProgressRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.downloadingLabel.setText(activity.getString(R.string.decrypting_message));
    activity.downloadingLabel.setVisibility(View.VISIBLE);
    activity.progressBar.setVisibility(View.VISIBLE);
  }
}
