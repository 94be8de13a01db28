/*
 * Math element holding attributes and one base props bundle, with getters for its "chr", "pos" and
 * "vertJc" attributes.
 */
package com.lanrobex.drawing;

public class GroupChar extends MathElement
{

	public GroupChar()
	{
	}

	/**
	 * The props argument is stored as base. attrs must be non-null for any of the attribute
	 * getters.
	 */
	public GroupChar(ElementAttrs elementattrs, ElementProps elementprops)
	{
		base = elementprops;
		attrs = elementattrs;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * Defaults to U+23DF (bottom curly bracket) when "chr" is absent.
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
			stringvalue = StringValue.of("\u23DF");
		}
		return stringvalue;
	}

	/**
	 * Unlike getChr, this getter has no default. It returns null when findValue gives null, so
	 * callers must check for null before reading the enum.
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
			enumvalue2 = null;
		}
		return enumvalue2;
	}

	/**
	 * Follows the same null-when-absent rule as getPos. A value that is not an EnumPropertyValue
	 * throws ClassCastException.
	 */
	public final EnumPropertyValue getVertJc()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "vertJc");
		EnumPropertyValue enumvalue2;
		if (propertyvalue1 != null)
		{
			enumvalue2 = (EnumPropertyValue) propertyvalue1;
		} else
		{
			enumvalue2 = null;
		}
		return enumvalue2;
	}

	public final ElementProps getBase()
	{
		return base;
	}

	private ElementAttrs attrs;
	private ElementProps base;
}
