package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

/**
 * Runs once the dialog is shown, when borderLayout has its real width, which updateLayout needs.
 */
final class DialogShowListener implements DialogInterface.OnShowListener {

	final ClassificationDialogFragment fragment;
	
	DialogShowListener(ClassificationDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onShow(DialogInterface dlg) {
        // lay out the wheels again with the actual width of the shown dialog
	    fragment.updateLayout(fragment.borderLayout.getWidth());
	}
}
