/*
 * Deferred step of OpenMessageTask. When run, it passes the task's activity and the stored mail
 * response to DisplayMessageActivity.populateHeadersFromMail, on whichever thread executes it.
 */
package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.lib.MailMessage;

final class ApplyResultRunnable implements Runnable {
    final OpenMessageTask owner;
    final MailMessage response;

    ApplyResultRunnable(OpenMessageTask parentTask, MailMessage response) {
        this.owner = parentTask;
        this.response = response;
    }

    @Override
    public final void run() {
        DisplayMessageActivity.populateHeadersFromMail(this.owner.activity, this.response);
    }
}
