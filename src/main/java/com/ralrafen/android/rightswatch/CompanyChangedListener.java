/*
 * Wheel change listener that passes the new company index to the fragment's onCompanySelected,
 * which rebuilds the scope and level lists; the old index is ignored.
 */
package com.ralrafen.android.rightswatch;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

final class CompanyChangedListener implements OnWheelChangedListener {
	
	final ClassificationDialogFragment fragment;
	
	CompanyChangedListener(ClassificationDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fragment.onCompanySelected(newValue);
    }

}
