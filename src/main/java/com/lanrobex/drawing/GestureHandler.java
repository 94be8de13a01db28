/*
 * Defines the touch callback a WordEditView hands events to, with two shared instances; the
 * double-tap handler is the default.
 */
package com.lanrobex.drawing;

import android.view.MotionEvent;

public interface GestureHandler {

	public static final GestureHandler DOUBLE_TAP_HANDLER = new DoubleTapHandler();
	public static final GestureHandler SELECTION_HANDLER = new ScaleOnDoubleTap();

	public static final GestureHandler DEFAULT_HANDLER = DOUBLE_TAP_HANDLER;

	void onTouch(MotionEvent event, WordEditView view);
}
