/*
 * Math element with attributes and three props bundles: sub, sup and limit, in that constructor
 * order. Its getters read "chr", "limLoc", "subHide" and "supHide" through MathElement.findValue.
 * chr and both hide flags fall back to defaults, while limLoc does not.
 */
package com.lanrobex.drawing;

public class Integral extends MathElement
{

	public Integral()
	{
	}

	/**
	 * The argument order is sub, sup, limit. All three share one type, so swapping them compiles
	 * but puts a script in the wrong slot.
	 */
	public Integral(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1, ElementProps elementprops2)
	{
		attrs = elementattrs;
		sub = elementprops;
		sup = elementprops1;
		limit = elementprops2;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final StringValue getChr()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "chr");
		StringValue stringvalue;
		if (propertyvalue1 != null)
		{
			stringvalue = (StringValue) propertyvalue1;
		} else
		{
			stringvalue = StringValue.of("\u222B");
		}
		return stringvalue;
	}

	/**
	 * Returns null when findValue gives null, so the caller must handle a missing limLoc.
	 */
	public final EnumPropertyValue getLimLoc()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "limLoc");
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
	 * Absent means shown, so FALSE is returned. For example, a map holding only supHide set to
	 * TRUE gives FALSE here and TRUE from getSupHide.
	 */
	public final BooleanPropertyValue getSubHide()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "subHide");
		BooleanPropertyValue booleanvalue2;
		if (propertyvalue1 != null)
		{
			booleanvalue2 = (BooleanPropertyValue) propertyvalue1;
		} else
		{
			booleanvalue2 = BooleanPropertyValue.FALSE;
		}
		return booleanvalue2;
	}

	public final BooleanPropertyValue getSupHide()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "supHide");
		BooleanPropertyValue booleanvalue2;
		if (propertyvalue1 != null)
		{
			booleanvalue2 = (BooleanPropertyValue) propertyvalue1;
		} else
		{
			booleanvalue2 = BooleanPropertyValue.FALSE;
		}
		return booleanvalue2;
	}

	public final ElementProps getSub()
	{
		return sub;
	}

	public final ElementProps getSup()
	{
		return sup;
	}

	public final ElementProps getLimit()
	{
		return limit;
	}

	private ElementAttrs attrs;
	private ElementProps sub;
	private ElementProps sup;
	private ElementProps limit;
}
