/*
 * Receives page margin values from the margin element through one setter per attribute; each
 * setter is called only when its attribute is present.
 */
package com.lanrobex.drawing;

public abstract interface PageMarginsListener
{
	public abstract void setBottom(int twips);

	public abstract void setGutter(int twips);

	public abstract void setLeft(int twips);

	public abstract void setRight(int twips);

	public abstract void setFooter(int twips);

	public abstract void setHeader(int twips);

	public abstract void setTop(int twips);
}
