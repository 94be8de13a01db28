/*
 * Wheel change listener that passes the new scope index to the fragment's onScopeSelected, which
 * rebuilds the level list; the old index is ignored.
 */
package com.ralrafen.android.rightswatch;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

final class ScopeChangedListener implements OnWheelChangedListener {
	
	final ClassificationDialogFragment fragment;
	
	ScopeChangedListener(ClassificationDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fragment.onScopeSelected(newValue);
    }

}
