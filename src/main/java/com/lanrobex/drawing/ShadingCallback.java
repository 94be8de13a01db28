package com.lanrobex.drawing;

/**
 * Each setter is called only when its attribute is present and accepted.
 */
public interface ShadingCallback {
	public abstract void setColor(ColorValue2 color);
	public abstract void setFill(ColorValue2 color);
	public abstract void setShadingType(IntProperty value);
}
