/*
 * Wheel adapter that shows pageCount entries with 1-based labels, so index 0 reads "1" and index 4
 * reads "5"; an index past the count gives null.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class PageWheelAdapter extends AbstractWheelTextAdapter {
	
	final PdfPageDialogFragment fragment;
	
	PageWheelAdapter(PdfPageDialogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemsCount() {
		return fragment.pageCount;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return (index < fragment.pageCount) ? String.valueOf(index+1) : null;
	}
}
