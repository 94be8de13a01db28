/*
 * Dialog click listener that finishes the given MailDetailsActivity for every button, because the
 * which argument is never read.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final MailDetailsActivity activity;

    FinishActivityListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
