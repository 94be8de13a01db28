package com.lanrobex.drawing;

/**
 * Bundles a base element, an IntPropertyValue run and a paragraph style. Each field stays null until its
 * setter runs.
 */
public final class ElementProps
{

	public ElementProps()
	{
	}

	public final void setStyle(ParagraphPropertySet paragraphpropertyset)
	{
		style = paragraphpropertyset;
	}

	public final void setBase(ElementBase elementbase)
	{
		base = elementbase;
	}

	public final void setRun(IntPropertyValue intvalue)
	{
		run = intvalue;
	}

	public ElementBase base;
	public IntPropertyValue run;
	private ParagraphPropertySet style;
}
