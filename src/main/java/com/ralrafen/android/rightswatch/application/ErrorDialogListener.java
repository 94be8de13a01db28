/*
 * Click handler for the error dialog's button, which dismisses its owning fragment even after the
 * activity has saved its state.
 */
package com.ralrafen.android.rightswatch.application;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

    final ErrorDialogFragment owner;

    ErrorDialogListener(final ErrorDialogFragment owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        owner.dismissAllowingStateLoss();
    }


}
