/*
 * Main-thread step of OpenMessageTask that clears the downloading indicators and then shows the
 * downloaded message body.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.lib.MailMessage;

final class HideDownloadingRunnable implements Runnable {
    final OpenMessageTask owner;
    final MailMessage     response;

    HideDownloadingRunnable(OpenMessageTask parentTask, MailMessage response) {
        this.owner = parentTask;
        this.response = response;
    }

    @Override
    public final void run() {
        ((TextView) this.owner.activity.findViewById(R.id.downloadingEmailsLabel)).setVisibility(View.GONE);
        ((ImageView) this.owner.activity.findViewById(R.id.imageView)).setVisibility(View.INVISIBLE);
        // The label is removed from layout with GONE but the image is only made INVISIBLE, so it
        // keeps its space. The body is shown after both are hidden.
        this.owner.activity.showEmailBody(this.response);
    }

}
