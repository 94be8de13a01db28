/*
 * Runnable that hides both progress bars and the email-fields layout, then sets the header toggle
 * to the expander_open image. It changes views directly, so it must run on the main thread.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class HideContentRunnable implements Runnable {
  final DisplayMessageActivity activity;

  HideContentRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.progressBar.setVisibility(View.GONE);
    activity.headerProgressBar.setVisibility(View.GONE);
    activity.showEmailFieldsLayout.setVisibility(View.GONE);
    activity.toggleHeaderButton.setImageDrawable(
        activity.getResources().getDrawable(
            R.drawable.expander_open));
  }
}
