/*
 * Wheel adapter over the fragment's shared levels list: the count and each label are read live
 * from that list, so a rebuilt list shows after invalidation; an index past the end gives null.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class LevelWheelAdapter extends AbstractWheelTextAdapter {
	
	final ClassificationDialogFragment fragment;
	
	LevelWheelAdapter(ClassificationDialogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemsCount() {
		return fragment.levels.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return (index < fragment.levels.size()) ? ((ClassificationItem)fragment.levels.get(index)).label : null;
	}
}
