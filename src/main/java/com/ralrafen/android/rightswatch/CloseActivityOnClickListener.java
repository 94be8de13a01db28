/*
 * Dialog button handler that finishes the given DisplayMessageActivity, whichever dialog or button
 * index triggered it.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class CloseActivityOnClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  CloseActivityOnClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
    activity.finish();
  }
}
