/*
 * Click listener that opens the PDF page picker, tagged "pdf_selection_dialog", only when the
 * activity has a viewer and more than one page; other clicks do nothing.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class OfficePageLabelClickListener implements View.OnClickListener {

	final ShowOfficeActivity activity;
	
	OfficePageLabelClickListener(ShowOfficeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.pageCount > 1 && activity.viewer != null) 
    		new PdfPageDialogFragment().show(activity.getSupportFragmentManager(), "pdf_selection_dialog");
	}
}
