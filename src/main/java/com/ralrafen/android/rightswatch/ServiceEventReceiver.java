/*
 * Decodes each broadcast with MlsConfigService.parseMessage into a type and the type before it.
 * Types 1 and 8 post a runnable to the main looper that reloads the mail view, and type 1 also
 * dismisses the current dialog. Types 2 to 7 act only when the type differs from the previous one,
 * so a repeated state does not reopen its dialog. Each of them refreshes the mail view, hides
 * progress bars and shows an error or login dialog. Type 9 does what type 3 does, but on every
 * message.
 */
package com.ralrafen.android.rightswatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralrafen.android.rightswatch.configservice.ConfigMessage;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

/**
 * Receives configuration service broadcasts and updates the mail list activity accordingly.
 */
final class ServiceEventReceiver extends BroadcastReceiver {

    /**
     * Activity, once used as a inner class
     */
    final MailDetailsActivity activity;

    ServiceEventReceiver(MailDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            final ConfigMessage message = MlsConfigService.parseMessage(intent);

            switch (message.type) {
                case 1:
                    // The reload is posted rather than run here, so it happens later on the main
                    // thread after onReceive returns.
                    new Handler(Looper.getMainLooper()).post(new ValidConfigRunnable(this));
                    break;
                case 2:
                    if (message.lastType != 2) {
                        activity.refreshMailView("ServiceEvent", false, false, false);
                        activity.hideProgressBars();
                        // The web service errors for types 2, 4 and 5 are skipped while
                        // currentDialog is showing; types 3, 6, 7 and 9 show their dialogs without
                        // that check.
                        if (!(activity.currentDialog != null && activity.currentDialog.isShowing())) {
                            // Only type 2 passes true as the second argument to
                            // showWebServiceError; types 4 and 5 pass false.
                            activity.showWebServiceError(activity.getString(R.string.incorrect_mlsservice_address), true);
                        }
                    }
                    break;
                case 3:
                    if (message.lastType != 3) {
                        activity.refreshMailView("ServiceEvent", false, false, false);
                        activity.hideProgressBars();
                        activity.showLoginDialog(activity.getString(R.string.access_webservice_error_alert_dialog_title),
                                activity.getString(R.string.access_webservice_error_authentication_message));
                    }
                    break;
                case 4:
                    if (message.lastType != 4) {
                        activity.refreshMailView("ServiceEvent", false, false, false);
                        activity.hideProgressBars();
                        if (!(activity.currentDialog != null && activity.currentDialog.isShowing())) {
                            activity.showWebServiceError(activity.getString(R.string.access_webservice_error_connect_timeout_message), false);
                        }
                    }
                    break;
                case 5:
                    if (message.lastType != 5) {
                        activity.refreshMailView("ServiceEvent", false, false, false);
                        activity.hideProgressBars();
                        if (!(activity.currentDialog != null && activity.currentDialog.isShowing())) {
                            activity.showWebServiceError(activity.getString(R.string.connectivity_problems_alert_dialog_message), false);
                        }
                    }
                    break;
                case 6:
                case 7:
                    if (message.lastType != message.type) {
                        activity.refreshMailView("ServiceEvent", false, false, false);
                        activity.hideProgressBars();
                        if (message.type == 7) {
                            activity.showLoginDialog(activity.getString(R.string.missing_credential_alert_dialog_title),
                                    activity.getString(R.string.missing_credential_alert_dialog_message));
                        } else {
                            activity.showErrorDialog(activity.getString(R.string.missing_preferences_alert_dialog_message));
                        }
                    }
                    break;
                case 8:
                    new Handler(Looper.getMainLooper()).post(new ReloadConfigRunnable(this));
                    break;
                case 9:
                    // Unlike type 3, there is no lastType check here, so each such message shows
                    // the login dialog again.
                    activity.refreshMailView("ServiceEvent", false, false, false);
                    activity.hideProgressBars();
                    activity.showLoginDialog(activity.getString(R.string.access_webservice_error_alert_dialog_title),
                            activity.getString(R.string.access_webservice_error_authentication_message));
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as one from parsing, is printed and the broadcast otherwise
            // ignored; types outside 1 to 9 match no case and do nothing.
            e.printStackTrace();
        }
    }
}
