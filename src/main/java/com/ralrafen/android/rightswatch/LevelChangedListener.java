/*
 * Wheel change listener that passes the new level index to the fragment's onLevelSelected, which
 * updates the classification and confirm button; the old index is ignored.
 */
package com.ralrafen.android.rightswatch;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

final class LevelChangedListener implements OnWheelChangedListener  {
	
	final ClassificationDialogFragment fragment;
	
	LevelChangedListener(ClassificationDialogFragment fragment) {
		this.fragment = fragment;
	}	
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fragment.onLevelSelected(newValue);
    }

}
