/*
 * Ordered list of StringValue items with an optional paragraph style; items keep insertion order
 * and duplicates are allowed.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class ElementList
{

	public ElementList()
	{
		items = new ArrayList();
	}

	public final void addItem(StringValue stringvalue)
	{
		items.add(stringvalue);
	}

	public final void setStyle(ParagraphPropertySet paragraphpropertyset)
	{
		style = paragraphpropertyset;
	}

	public List items;
	public ParagraphPropertySet style;
}
