package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

/**
 * Shows the given error dialog and then stops the progress display.
 */
final class ShowErrorRunnable implements Runnable {
  final DisplayMessageActivity activity;
  final ErrorDialog attachment;

  ShowErrorRunnable(
      final DisplayMessageActivity activity,
      final ErrorDialog attachment) {
    this.activity = activity;
    this.attachment = attachment;
  }

  @Override
  public final void run() {
    attachment.show(activity);
    activity.hideProgress();
  }
}
