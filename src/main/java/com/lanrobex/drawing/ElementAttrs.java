/*
 * Mutable holder of named PropertyValue attributes plus a paragraph style; math elements read the
 * map through their attrs field.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class ElementAttrs
{

	public ElementAttrs()
	{
		attrs = new HashMap();
	}

	/**
	 * HashMap put replaces any earlier value under the same key, so the last write wins.
	 */
	public final void putAttr(String s, PropertyValue propertyvalue)
	{
		attrs.put(s, propertyvalue);
	}

	public final void setStyle(ParagraphPropertySet paragraphpropertyset)
	{
		style = paragraphpropertyset;
	}

	public Map attrs;
	public ParagraphPropertySet style;
}
