package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Shows the open error dialog. When finishOnClose is set, it uses the deleted or moved message and
 * closing the dialog ends the activity.
 */
final class LoadFinishedRunnable implements Runnable {
  final DisplayMessageActivity activity;
  final boolean finishOnClose;

  LoadFinishedRunnable(
      final DisplayMessageActivity activity,
      final boolean finishOnClose) {
    this.activity = activity;
    this.finishOnClose = finishOnClose;
  }

  @Override
  public final void run() {
    try {
      final DialogInterface.OnClickListener listener;

      // Without finishOnClose the dialog only closes and the activity stays open.
      if (!finishOnClose) {
        listener = null;
      } else {
        listener = new CloseActivityOnClickListener(activity);
      }

      final int messageId;
      if (!finishOnClose) {
        messageId = R.string.message_opening_error_alert_dialog_message;
      } else {
        messageId = R.string.email_deleted_or_moved;
      }

      new AlertDialog.Builder(activity)
          .setTitle(R.string.error)
          .setMessage(messageId)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setNeutralButton(R.string.close_button, listener)
          .show();
    } catch (Exception exception) {
      Log.e("DisplayMessageActivity", "Error showing dialog - is DisplayMessageActivity no longer visible?");
      Log.e("DisplayMessageActivity", exception.getMessage());
    }
    // Runs even when showing the dialog failed, so the progress indicator never stays on.
    activity.hideProgress();
  }
}
