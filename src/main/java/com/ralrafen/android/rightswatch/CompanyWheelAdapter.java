/*
 * Wheel adapter over the fragment's shared companies list: the count and each label are read live
 * from that list, so the wheel is invalidated after it changes; an index past the end gives null.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class CompanyWheelAdapter extends AbstractWheelTextAdapter {
	
	final ClassificationDialogFragment fragment;
	
	CompanyWheelAdapter(ClassificationDialogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemsCount() {
		return fragment.companies.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return (index < fragment.companies.size()) ? ((ClassificationItem)fragment.companies.get(index)).label : null;
	}	
}
