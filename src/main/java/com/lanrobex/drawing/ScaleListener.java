/*
 * Callbacks that ScaleGestureAdapter forwards; onScale receives the helper that holds the
 * detector.
 */
package com.lanrobex.drawing;

public interface ScaleListener
{
	void onScaleEnd();
	
	boolean onScaleBegin();
	
	boolean onScale(ScaleGestureHelper scaleGestureHelper);
}
