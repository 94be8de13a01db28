/*
 * Math element with attributes, a degree props bundle and a base props bundle, plus a "degHide"
 * flag.
 */
package com.lanrobex.drawing;

public class Radical extends MathElement
{

	public Radical()
	{
	}

	/**
	 * The degree comes before the base in the argument list.
	 */
	public Radical(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
	{
		attrs = elementattrs;
		deg = elementprops;
		base = elementprops1;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * Returns FALSE when findValue gives null, so the degree counts as shown unless degHide is
	 * set. A non-boolean value throws ClassCastException.
	 */
	public final BooleanPropertyValue getDegHide()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "degHide");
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

	public final ElementProps getDeg()
	{
		return deg;
	}

	public final ElementProps getBase()
	{
		return base;
	}

	private ElementAttrs attrs;
	private ElementProps deg;
	private ElementProps base;
}
