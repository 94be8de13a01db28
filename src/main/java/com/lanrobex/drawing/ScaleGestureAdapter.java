/*
 * Forwards ScaleGestureDetector callbacks to a ScaleListener, ignoring the detector argument.
 */
package com.lanrobex.drawing;

import android.view.ScaleGestureDetector;

final class ScaleGestureAdapter implements ScaleGestureDetector.OnScaleGestureListener
{
	final ScaleGestureHelper owner;
	private final ScaleListener listener;
	
	ScaleGestureAdapter(ScaleGestureHelper _owner, ScaleListener _listener)
	{
		owner = _owner;
		listener = _listener;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector)
	{
		listener.onScaleEnd();
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return listener.onScaleBegin();
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector)
	{
		// Passes the owning helper rather than the detector, so the listener reads detector state
		// through the helper's public field.
		return listener.onScale(owner);
	}
	
}
