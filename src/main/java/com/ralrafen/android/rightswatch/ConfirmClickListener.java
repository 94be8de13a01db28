/*
 * Confirm-button listener for the classification dialog: it reads the fragment's
 * selectedClassification at click time and hands it to the host's onClassificationSelected,
 * skipping the call when the fragment has no activity.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ClassificationDialogFragment fragment;
	
	ConfirmClickListener(ClassificationDialogFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(DialogInterface dlg, int which) {
    	ClassificationListener activity = (ClassificationListener)fragment.getActivity();
    	if (activity != null) activity.onClassificationSelected(fragment.selectedClassification);
    }
}
