/*
 * Confirms a pending delete: the dialog's positive button sets the static deleteConfirmed flag,
 * then reruns deleteSelected on the owner with the same action mode.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MailActionModeCallback owner;
    final ActionMode mode;
    DeleteConfirmListener(MailActionModeCallback owner, ActionMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This must come before the call, because deleteSelected removes nothing while the flag is
        // false.
        MailDetailsActivity.deleteConfirmed = true;
        owner.deleteSelected(mode);
    }
}
