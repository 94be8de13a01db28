/*
 * Math element that wraps one ElementList; the no-arg constructor leaves the list null.
 */
package com.lanrobex.drawing;

public class ElementListHolder extends MathElement
{

	public ElementListHolder()
	{
	}

	public ElementListHolder(ElementList elementlist)
	{
		list = elementlist;
	}

	public final ElementList getList()
	{
		return list;
	}

	private ElementList list;
}
