/*
 * Runnable that calls the activity's hideProgress, so the call can be posted to a handler.
 */
package com.ralrafen.android.rightswatch;

final class InvokeHideRunnable implements Runnable {
  final DisplayMessageActivity activity;

  InvokeHideRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.hideProgress();
  }
}
