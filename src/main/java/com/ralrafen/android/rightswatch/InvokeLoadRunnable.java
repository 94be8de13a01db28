/*
 * Runnable that calls the activity's unregisterActivity, so the call can be posted to a handler.
 */
package com.ralrafen.android.rightswatch;

final class InvokeLoadRunnable implements Runnable {
  final DisplayMessageActivity activity;

  InvokeLoadRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.unregisterActivity();
  }
}
