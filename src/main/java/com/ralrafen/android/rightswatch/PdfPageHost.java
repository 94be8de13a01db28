package com.ralrafen.android.rightswatch;

/*
 * Interface to the activity that hosts the PDF page selection dialog
 * 
 */

public interface PdfPageHost {
	/**
	 * Page indexes are zero-based; an out-of-range current page makes the dialog use 0.
	 */
	public void onPageSelected(final int selectedPage);
	public int getPageCount();
	public int getCurrentPage();
}
