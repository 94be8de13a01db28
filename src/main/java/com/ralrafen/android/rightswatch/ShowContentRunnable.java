/*
 * Runnable that makes both the main and header progress bars visible; it changes views, so it must
 * run on the main thread.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class ShowContentRunnable implements Runnable {
  final DisplayMessageActivity activity;

  ShowContentRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.headerProgressBar.setVisibility(View.VISIBLE);
  }
}
