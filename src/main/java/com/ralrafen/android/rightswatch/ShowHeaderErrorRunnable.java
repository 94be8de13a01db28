/*
 * Main-thread UI step for a failed header fetch. It reverses ShowHeaderViewsRunnable by hiding the
 * progress bar and header fields and switching the toggle to the open icon.
 */
package com.ralrafen.android.rightswatch;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialogRunner;

final class ShowHeaderErrorRunnable implements Runnable {
    final RetrieveEmailHeadersTask task;

    ShowHeaderErrorRunnable(RetrieveEmailHeadersTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.headerProgressBar.setVisibility(View.GONE);
        this.task.activity.showEmailFieldsLayout.setVisibility(View.GONE);
        this.task.activity.toggleHeaderButton.setImageDrawable(this.task.activity.getResources().getDrawable(R.drawable.expander_open));
        // The error dialog appears only while rightsLoaded is false; otherwise the failure only
        // collapses the header views. The dialog is posted to the main looper again instead of
        // being shown inline.
        if (!this.task.activity.rightsLoaded) {
            ErrorDialog dialog = new ErrorDialog(this.task.activity.getApplicationContext(), R.string.err_failed_get_mail_header);
            new Handler(Looper.getMainLooper()).post(new ErrorDialogRunner(dialog, dialog, this.task.activity));
        }
    }
}
