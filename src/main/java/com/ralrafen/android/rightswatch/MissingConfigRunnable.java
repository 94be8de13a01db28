package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

/**
 * Replaces any dialog open on the owner's activity with one chosen by
 * MlsConfigService.lastMessageType. It shows views, so it must run on the UI thread.
 */
final class MissingConfigRunnable implements Runnable {
    final OpenMessageTask owner;
    final MlsConfig       request;

    MissingConfigRunnable(OpenMessageTask parentTask, MlsConfig request) {
        this.owner = parentTask;
        this.request = request;
    }

    @Override
    public final void run() {
        // The old dialog is dismissed and cleared first so that at most one is tracked. Only cases
        // 3 and 7 store their new dialog; the default ErrorDialog is never stored.
        if (this.owner.activity.alertDialog != null) {
            this.owner.activity.alertDialog.dismiss();
            this.owner.activity.alertDialog = null;
        }
        // Cases 3 and 7 use dialogs whose intent brings DisplayMessageActivity to the front. Any
        // other value shows the config error built from the request.
        switch (MlsConfigService.lastMessageType) {
            case 3:
                AlertDialog alertDialog = MailDetailsActivity.createErrorDialog(this.owner.activity.getString(R.string.access_webservice_error_alert_dialog_title), this.owner.activity.getString(R.string.access_webservice_error_authentication_message), this.owner.activity, new Intent(this.owner.activity, DisplayMessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                alertDialog.show();
                this.owner.activity.alertDialog = alertDialog;
                return;
            case 7:
                alertDialog = MailDetailsActivity.createErrorDialog(this.owner.activity.getString(R.string.missing_credential_alert_dialog_title), this.owner.activity.getString(R.string.missing_credential_alert_dialog_message), this.owner.activity, new Intent(this.owner.activity, DisplayMessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                alertDialog.show();
                this.owner.activity.alertDialog = alertDialog;
                return;
            default:
                new ErrorDialog(this.owner.activity.getApplicationContext(), MlsConfig.getConfigError(this.request, this.owner.activity)).show(this.owner.activity);
                return;
        }
    }

}
