/*
 * Receives the after, before, line rule and line spacing values, each as an IntProperty.
 */
package com.lanrobex.drawing;

public interface SpacingCallback {
	public abstract void setAfter(IntProperty value);
	public abstract void setBefore(IntProperty value);
	public abstract void setLineRule(IntProperty value);
	public abstract void setLine(IntProperty value);

}
