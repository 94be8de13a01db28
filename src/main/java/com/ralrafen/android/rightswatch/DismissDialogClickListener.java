/*
 * View click handler that dismisses the dialog given to its constructor. That dialog must be
 * non-null by the time a click arrives.
 */
package com.ralrafen.android.rightswatch;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
  final DisplayMessageActivity activity;
  final Dialog dialog;

  DismissDialogClickListener(
      final DisplayMessageActivity activity,
      final Dialog dialog
  ) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    dialog.dismiss();
  }
}
