/*
 * Confirm listener for the page dialog: it reads the wheel's current item at click time, stores it
 * as selectedPage and passes it to the host's onPageSelected when an activity is attached.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class PageConfirmListener implements DialogInterface.OnClickListener {
	
	final PdfPageDialogFragment fragment;
	
	PageConfirmListener(PdfPageDialogFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(DialogInterface dlg, int which) {
    	PdfPageHost activity = (PdfPageHost)fragment.getActivity();
    	if (activity != null) {
    		fragment.selectedPage = fragment.pageWheel.getCurrentItem();
    		activity.onPageSelected(fragment.selectedPage);
    	}
    }
}
