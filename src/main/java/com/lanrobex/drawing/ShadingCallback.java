/*
 * Receives the fill, color and pattern type parsed from a shd element.
 */
package com.lanrobex.drawing;

public interface ShadingCallback {
	public abstract void setColor(ColorProperty color);
	public abstract void setFill(ColorProperty color);
	public abstract void setShadingType(IntProperty value);
}
