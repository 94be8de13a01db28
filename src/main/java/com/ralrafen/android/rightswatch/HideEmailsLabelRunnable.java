/*
 * Runnable for OpenMessageTask that takes the downloading-emails label out of the layout with GONE
 * and leaves every other view unchanged.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;
import android.widget.TextView;

final class HideEmailsLabelRunnable implements Runnable {
    final OpenMessageTask owner;

    HideEmailsLabelRunnable(OpenMessageTask parentTask) {
        this.owner = parentTask;
    }

    @Override
    public final void run() {
        ((TextView) this.owner.activity.findViewById(R.id.downloadingEmailsLabel)).setVisibility(View.GONE);
    }

}
