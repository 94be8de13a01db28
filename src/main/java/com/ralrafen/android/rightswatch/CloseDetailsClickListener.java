package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty click handler; pressing the button only closes the dialog.
 */
final class CloseDetailsClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  CloseDetailsClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
  }
}
