package com.lanrobex.drawing;

/**
 * Receives spacing values from SpacingHandler, one setter for each attribute present.
 */
public interface SpacingCallback {
	public abstract void setAfter(Bitmap2 value);
	public abstract void setBefore(Bitmap2 value);
	public abstract void setLineRule(Bitmap2 value);
	public abstract void setLine(Bitmap2 value);

}
