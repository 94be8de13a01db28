/*
 * Dialog button handler that clears the activity's message data and then finishes the activity, so
 * the data is cleared before the activity closes.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ClearAndFinishClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  ClearAndFinishClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
    activity.clearMessageData();
    activity.finish();
  }
}
