package com.lanrobex.drawing;

/**
 * Notified when a scale begins, when it ends with its final scale, and when it is reset.
 */
public interface ScaleNotifier{

	public abstract void onScaleReset();

	public abstract void onScaleEnd(float scale);

	public abstract void onScaleBegin();
}
