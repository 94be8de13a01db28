package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ClearAndFinishOnClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  ClearAndFinishOnClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
    // Clearing comes first; finish alone would leave the message data in place.
    activity.clearMessageData();
    activity.finish();
  }
}
