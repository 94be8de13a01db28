/*
 * Math element for a bracketed sequence: an attribute set plus a list of enclosed items. Opening,
 * separator and closing characters are read from the attributes. Each character getter looks up
 * its key and falls back to "(", "|" or ")" when the lookup gives null.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class Delimiter extends MathElement
{

	public Delimiter()
	{
		elements = new ArrayList();
	}

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show through
	 * getElements. A null list is stored as null.
	 */
	public Delimiter(ElementAttrs elementattrs, List list)
	{
		elements = new ArrayList();
		attrs = elementattrs;
		elements = list;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * All three character getters cast to StringValue and read attrs.attrs. So attrs must be
	 * non-null and the stored values must be StringValue.
	 */
	public final StringValue getBegChr()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "begChr");
		StringValue stringvalue;
		if (propertyvalue1 != null)
		{
			stringvalue = (StringValue) propertyvalue1;
		} else
		{
			stringvalue = StringValue.of("(");
		}
		return stringvalue;
	}

	/**
	 * Defaults apply per key. A map with only begChr set still yields "|" here and ")" from
	 * getEndChr.
	 */
	public final StringValue getSepChr()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "sepChr");
		StringValue stringvalue;
		if (propertyvalue1 != null)
		{
			stringvalue = (StringValue) propertyvalue1;
		} else
		{
			stringvalue = StringValue.of("|");
		}
		return stringvalue;
	}

	public final StringValue getEndChr()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "endChr");
		StringValue stringvalue;
		if (propertyvalue1 != null)
		{
			stringvalue = (StringValue) propertyvalue1;
		} else
		{
			stringvalue = StringValue.of(")");
		}
		return stringvalue;
	}

	public final List getElements()
	{
		return elements;
	}

	private ElementAttrs attrs;
	private List elements;
}
