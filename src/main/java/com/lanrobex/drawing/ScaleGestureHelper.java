/*
 * Builds a ScaleGestureDetector wired through ScaleGestureAdapter to the given listener.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.os.Build;
import android.view.ScaleGestureDetector;

public final class ScaleGestureHelper {
	
	public ScaleGestureDetector detector;
	
	public ScaleGestureHelper(Context context, ScaleListener _listener) {
        // Below API 8 the detector stays null, so callers must check it.
        if (Build.VERSION.SDK_INT >= 8) {
        	detector = new ScaleGestureDetector(context, new ScaleGestureAdapter(this, _listener));
        }
	}

}
