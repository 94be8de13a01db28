/*
 * Keeps the message activity passed in at construction and finishes it from a dialog click, so
 * pressing that dialog's button leaves the screen.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Ends the activity whichever dialog button was pressed.
 */
final class BackClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  BackClickListener(final DisplayMessageActivity activity) {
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
