package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * 用于记录矢量围绕的状态，相当于一个model
 */
public abstract class BaseTracker extends CanvasPainter {

	/**
	 * Set by the shape trackers as moves, resizes and rotations happen.
	 */
	public boolean locked = false;

	public abstract void setBounds(Rect r);

	protected float scale = 0;
	/**
	 * Stays null until setFlip is called.
	 */
	protected FlipState flip = null;

	public void setScale(float r) {
		this.scale = r;
	}
	public void reset() {
	}
	public final void setFlip(FlipState drawingFlip) {
		this.flip = drawingFlip;
	}
}
