/*
 * Dismisses whichever dialog the button belongs to, whatever button was pressed.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 *Close dialog
 */
final class DismissDialogButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(
            DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
