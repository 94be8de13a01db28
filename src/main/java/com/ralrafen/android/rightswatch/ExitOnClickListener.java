/*
 * Dialog button handler that finishes the given DisplayMessageActivity, whichever button index or
 * dialog called it.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  ExitOnClickListener(final DisplayMessageActivity activity) {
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
