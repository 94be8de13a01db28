/*
 * Shows the PDF viewer's error UI when PdfLoadTask gets no configuration. It clears the progress
 * indicator and any tracked dialog, then picks a dialog from MlsConfigService.lastMessageType.
 * Type 3 shows the authentication message, type 7 the missing-credential message, and other types
 * a generic ErrorDialog.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

final class PdfLoadErrorRunnable implements Runnable {
    final PdfLoadTask task;

    PdfLoadErrorRunnable(PdfLoadTask loadTask) {
        task = loadTask;
    }

    public final void run() {
        // Removes progress from the layout so it does not stay visible behind the dialog.
        task.activity.loadingProgress.setVisibility(8);
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
            task.activity.dialog = null;
        }
        switch (MlsConfigService.lastMessageType) {
            case 3:
                Intent intent = new Intent(task.activity, ShowPdfActivity.class);
                intent.setFlags(131072);
                // The dialog carries an intent back to ShowPdfActivity and is stored so later code
                // can dismiss it.
                AlertDialog dialog = MailDetailsActivity.createErrorDialog(task.activity.getString(R.string.access_webservice_error_alert_dialog_title), task.activity.getString(R.string.access_webservice_error_authentication_message), task.activity, intent);
                dialog.show();
                task.activity.dialog = dialog;
                return;
            case 7:
                Intent intent2 = new Intent(task.activity, ShowPdfActivity.class);
                intent2.setFlags(131072);
                AlertDialog dialog2 = MailDetailsActivity.createErrorDialog(task.activity.getString(R.string.missing_credential_alert_dialog_title), task.activity.getString(R.string.missing_credential_alert_dialog_message), task.activity, intent2);
                dialog2.show();
                task.activity.dialog = dialog2;
                return;
            default:
                // activity.rmsSession is the null config that PdfLoadTask stored just before
                // posting this runnable.
                new ErrorDialog(task.activity.getApplicationContext(), MlsConfig.getConfigError(task.activity.rmsSession, task.activity)).show(task.activity);
                return;
        }
        
    }
}
