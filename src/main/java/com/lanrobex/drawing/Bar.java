/*
 * Math element that pairs attributes with a props bundle. Its "pos" attribute falls back to
 * VerticalPos.bot when findValue returns null.
 */
package com.lanrobex.drawing;

public class Bar extends MathElement
{

	public Bar()
	{
	}

	public Bar(ElementAttrs elementattrs, ElementProps elementprops)
	{
		props = elementprops;
		attrs = elementattrs;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * The stored value must be an EnumPropertyValue or the cast throws. attrs must be non-null, so
	 * only the two-argument constructor gives a usable instance.
	 */
	public final EnumPropertyValue getPos()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "pos");
		EnumPropertyValue enumvalue2;
		if (propertyvalue1 != null)
		{
			enumvalue2 = (EnumPropertyValue) propertyvalue1;
		} else
		{
			enumvalue2 = EnumPropertyValue.of(VerticalPos.bot);
		}
		return enumvalue2;
	}

	public final ElementProps getProps()
	{
		return props;
	}

	private ElementAttrs attrs;
	private ElementProps props;
}
