/*
 * Shows a single wheel of page numbers for the hosting PdfPageHost activity and lets
 * PageConfirmListener report the chosen zero-based page. The page count comes from the host, and
 * the starting page is picked in order from the saved state, the host's current page, and then 0.
 * The wheel's current item is saved under "page" so a recreated dialog starts on the same page.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.WheelView;

public final class PdfPageDialogFragment extends DialogFragment {

	private AlertDialog dialog = null;
	
	WheelView pageWheel = null;

	int selectedPage = -1;
	int pageCount = 0;
	
	public PdfPageDialogFragment() {
		
	}

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    	// The wheel's position, not selectedPage, is saved, so an unconfirmed scroll survives
    	// recreation.
    	if (bundle != null) bundle.putInt("page", pageWheel.getCurrentItem());
    }

	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	  
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        View dialogLayout = inflater.inflate(R.layout.dialog_select_pdf_page, null);
        builder.setView(dialogLayout);
        builder.setTitle(R.string.title_dialog_select_pdf_page);
        
        builder.setNegativeButton(R.string.cancel_text, null);
        
        LinearLayout layout = (LinearLayout)dialogLayout.findViewById(R.id.select_pdf_page_layout);
        
        PdfPageHost host = (PdfPageHost) getActivity();
        if (host != null) {
	        if (savedInstanceState != null && savedInstanceState.containsKey("page"))
	        	selectedPage = savedInstanceState.getInt("page");

	        pageCount = host.getPageCount();
	        // Out-of-range values fall through to the host's current page and then to 0: with 5
	        // pages, a saved 7 is rejected, and a current page of 2 is used.
	        if (selectedPage < 0 || selectedPage >= pageCount)
	        	selectedPage = host.getCurrentPage();
	        if (selectedPage < 0 || selectedPage >= pageCount)
	        	selectedPage = 0;
	        pageCount = host.getPageCount();
        }
        
        // With no pages, the dialog is dismissed and built without a wheel or confirm button.
        if (pageCount <= 0) {
        	this.dismiss();
        } else {
	        pageWheel = new WheelView(getActivity());
	        PageWheelAdapter adapter =  new PageWheelAdapter(this, getActivity());
	        pageWheel.setViewAdapter(adapter);
	        layout.addView(pageWheel);
	        // A new wheel starts at item 0, so only a later page needs to be set.
	        if (selectedPage > 0) pageWheel.setCurrentItem(selectedPage);
	        builder.setPositiveButton(R.string.confirm_text, new PageConfirmListener(this));
        }
        
        dialog = builder.create();
        return dialog;
    }


}
