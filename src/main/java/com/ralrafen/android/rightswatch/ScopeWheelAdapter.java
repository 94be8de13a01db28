/*
 * Wheel adapter over the fragment's shared scopes list: the count and each label are read live
 * from that list, so a rebuilt list shows after invalidation; an index past the end gives null.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class ScopeWheelAdapter extends AbstractWheelTextAdapter {
	
	final ClassificationDialogFragment fragment;
	
	ScopeWheelAdapter(ClassificationDialogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemsCount() {
		return fragment.scopes.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return (index < fragment.scopes.size()) ? ((ClassificationItem)fragment.scopes.get(index)).label : null;
	}	
}
