/*
 * Math element that stores an attribute set and a props bundle, and reads its "chr" attribute with
 * a fixed fallback.
 */
package com.lanrobex.drawing;

public class Accent extends MathElement
{

	public Accent()
	{
	}

	/**
	 * Both references are stored as given. attrs must be non-null before getChr runs, because
	 * getChr reads attrs.attrs.
	 */
	public Accent(ElementAttrs elementattrs, ElementProps elementprops)
	{
		props = elementprops;
		attrs = elementattrs;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * Returns the stored "chr" value, or a new default StringValue when findValue gives null. A
	 * stored value of any other PropertyValue type fails the cast.
	 */
	public final StringValue getChr()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "chr");
		StringValue stringvalue;
		if (propertyvalue1 != null)
		{
			stringvalue = (StringValue) propertyvalue1;
		} else
		{
			stringvalue = StringValue.of("\u0302");
		}
		return stringvalue;
	}

	public final ElementProps getProps()
	{
		return props;
	}

	private ElementAttrs attrs;
	private ElementProps props;
}
