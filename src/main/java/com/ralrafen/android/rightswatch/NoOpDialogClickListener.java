/*
 * Dialog button handler whose click does nothing; any dismissal comes from the dialog's own button
 * handling.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  NoOpDialogClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
  }
}
