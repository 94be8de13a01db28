package com.ralrafen.android.rightswatch.viewer;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Provides callback when user presses "Open" button in password entry dialog
 *
 */
final class PasswordDialogListener implements DialogInterface.OnClickListener {

    /** The viewer class. */
    final DocumentViewer owner;

    /** The text input. */
    final EditText input;

    /**
     * Instantiates a new password dialog listener.
     *
     * @param viewer
     *            the viewer
     * @param editText
     *            the text input
     */
    PasswordDialogListener(DocumentViewer viewer, EditText editText) {
        owner = viewer;
        input = editText;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Empty input is passed as an empty string, not null. A wrong password is reported through
        // onWrongPassword.
        String value = input.getText().toString();
        owner.loadWithPassword(value);
    }
}
