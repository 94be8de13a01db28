/*
 * Main-thread step after a header fetch. It hides the progress bar, then either disables reply
 * actions for missing details or fills the from, to, subject and time views and enables reply when
 * the message rights allow it.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

import org.joda.time.DateTime;

final class ShowMailDetailsRunnable implements Runnable {
    final RetrieveEmailHeadersTask task;

    ShowMailDetailsRunnable(RetrieveEmailHeadersTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The progress bar is hidden first, so it goes away on both the invalid and the valid
        // path.
        this.task.activity.headerProgressBar.setVisibility(View.GONE);
        DisplayMessageActivity displayMessageActivity = this.task.activity;
        // Invalid details disable reply and reply-all and rebuild the menu; the header text views
        // keep whatever they showed before.
        if (displayMessageActivity.headerDetails == null || !displayMessageActivity.headerDetails.isValid()) {
            displayMessageActivity.replyMenuItem.setEnabled(false);
            displayMessageActivity.replyAllMenuItem.setEnabled(false);
            displayMessageActivity.invalidateOptionsMenu();
            return;
        }
        displayMessageActivity.fromValue.setText(displayMessageActivity.headerDetails.from);
        displayMessageActivity.toValue.setText(displayMessageActivity.headerDetails.to);
        displayMessageActivity.updateCcVisibility();
        displayMessageActivity.subjectValue.setText(displayMessageActivity.headerDetails.subject);
        // The bcc field is read as epoch milliseconds for the time view. Null, blank or "null" in
        // any case becomes null and leaves the time view untouched. Example: "1500000000000"
        // becomes a DateTime shown through formatTimestamp, while "abc" throws
        // NumberFormatException, which clears bcc and the time text.
        if (displayMessageActivity.headerDetails.bcc == null || displayMessageActivity.headerDetails.bcc.trim().compareToIgnoreCase("null") == 0 || displayMessageActivity.headerDetails.bcc.trim().length() <= 0) {
            displayMessageActivity.headerDetails.bcc = null;
        } else {
            try {
                displayMessageActivity.timeValue.setText(DisplayMessageActivity.formatTimestamp(new DateTime(Long.parseLong(displayMessageActivity.headerDetails.bcc))));
            } catch (NumberFormatException e) {
                displayMessageActivity.headerDetails.bcc = null;
                displayMessageActivity.timeValue.setText("");
            }
        }
        // Reply is enabled only when messageInfo is present and its rights allow replying;
        // otherwise the menu items keep their current state rather than being disabled.
        if (displayMessageActivity.messageInfo != null && displayMessageActivity.messageInfo.rights.canReply) {
            displayMessageActivity.replyMenuItem.setEnabled(true);
            displayMessageActivity.replyAllMenuItem.setEnabled(true);
            displayMessageActivity.invalidateOptionsMenu();
        }
    }
}
