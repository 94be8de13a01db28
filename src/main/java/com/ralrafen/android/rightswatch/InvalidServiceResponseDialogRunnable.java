/*
 * Runnable that shows an error alert about an invalid service response, with one close button that
 * only dismisses the alert.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.util.Log;

final class InvalidServiceResponseDialogRunnable implements Runnable {
  final DisplayMessageActivity activity;

  InvalidServiceResponseDialogRunnable(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Showing the alert can fail once the activity is no longer visible. The failure is logged
    // under the DisplayMessageActivity tag and is not passed on to whoever posted the runnable.
    try {
      new AlertDialog.Builder(activity)
          .setTitle(R.string.error)
          .setMessage(R.string.invalid_service_response_alert_dialog_message)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setNeutralButton(R.string.close_button, null)
          .show();
    } catch (Exception exception) {
      Log.e("DisplayMessageActivity", "Error showing dialog - is DisplayMessageActivity no longer visible?");
      Log.e("DisplayMessageActivity", exception.getMessage());
    }
  }
}
