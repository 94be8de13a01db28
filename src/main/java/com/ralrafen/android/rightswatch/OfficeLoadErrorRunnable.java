/*
 * Shows the error UI after OfficeLoadTask fails to get a configuration; the task posts it to the
 * main looper. It removes the progress indicator and any dialog already open. It then picks a
 * dialog from the last message type recorded by MlsConfigService: type 3 shows the authentication
 * message and type 7 the missing-credential message. Any other type shows a generic ErrorDialog.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

final class OfficeLoadErrorRunnable implements Runnable {
    final OfficeLoadTask task;
    /**
     * In the shown caller this is always the null config returned by getConfig.
     */
    final MlsConfig result;

    OfficeLoadErrorRunnable(OfficeLoadTask loadTask, MlsConfig mlsConfig) {
        task = loadTask;
        result = mlsConfig;
    }

    public final void run() {
        // Removes the progress indicator from the layout entirely, unlike the invisible state used
        // elsewhere.
        task.activity.loadingProgress.setVisibility(8);
        // Dismisses any earlier dialog first, so at most one error dialog is tracked in
        // activity.dialog at a time.
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
            task.activity.dialog = null;
        }
        switch (MlsConfigService.lastMessageType) {
            case 3:
                // The intent targets ShowOfficeActivity itself and is handed to createErrorDialog
                // together with the texts.
                Intent intent = new Intent(task.activity, ShowOfficeActivity.class);
                intent.setFlags(131072);
                AlertDialog dialog = MailDetailsActivity.createErrorDialog(task.activity.getString(R.string.access_webservice_error_alert_dialog_title), task.activity.getString(R.string.access_webservice_error_authentication_message), task.activity, intent);
                dialog.show();
                // Stores the dialog so the next load's onPreExecute, or another error, can dismiss
                // it.
                task.activity.dialog = dialog;
                return;
            case 7:
                Intent intent2 = new Intent(task.activity, ShowOfficeActivity.class);
                intent2.setFlags(131072);
                AlertDialog dialog2 = MailDetailsActivity.createErrorDialog(task.activity.getString(R.string.missing_credential_alert_dialog_title), task.activity.getString(R.string.missing_credential_alert_dialog_message), task.activity, intent2);
                dialog2.show();
                task.activity.dialog = dialog2;
                return;
            default:
                // Falls back to a message built by MlsConfig.getConfigError from the null result
                // and the activity.
                new ErrorDialog(task.activity.getApplicationContext(), MlsConfig.getConfigError(result, task.activity)).show(task.activity);
                return;
        }
    }
}
