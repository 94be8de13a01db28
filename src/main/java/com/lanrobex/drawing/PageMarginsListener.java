package com.lanrobex.drawing;

/**
 * Receives pgMar margins as integers. Each setter is called only when its attribute is present.
 */
public abstract interface PageMarginsListener
{
	public abstract void setBottom(int paramInt);

	public abstract void setGutter(int paramInt);

	public abstract void setLeft(int paramInt);

	public abstract void setRight(int paramInt);

	public abstract void setFooter(int paramInt);

	public abstract void setHeader(int paramInt);

	public abstract void setTop(int paramInt);
}
