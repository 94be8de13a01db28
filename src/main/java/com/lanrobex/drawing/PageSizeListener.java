package com.lanrobex.drawing;

/**
 * Receives page dimensions as parsed integers, plus an orientation flag.
 */
public abstract interface PageSizeListener
{
	public abstract void setLandscape(boolean landscape);

	public abstract void setHeight(int twips);

	public abstract void setWidth(int twips);
}
