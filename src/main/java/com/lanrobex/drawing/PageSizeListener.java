package com.lanrobex.drawing;

/**
 * Receives the page size from pgSz. Each setter is called only when its attribute is present.
 */
public abstract interface PageSizeListener
{
	public abstract void setLandscape(boolean paramBoolean);

	public abstract void setHeight(int paramInt);

	public abstract void setWidth(int paramInt);
}
