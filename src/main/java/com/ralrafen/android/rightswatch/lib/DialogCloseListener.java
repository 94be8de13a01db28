/*
 * Listener for the close button of MoveItemDialog. Its onClick does nothing, so the button only
 * dismisses the dialog.
 */
package com.ralrafen.android.rightswatch.lib;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

    final MoveItemDialog owner;

    DialogCloseListener(final MoveItemDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
