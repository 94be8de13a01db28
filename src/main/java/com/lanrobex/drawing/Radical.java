package com.lanrobex.drawing;

public class Radical extends MathElement
{

	public Radical()
	{
	}

	/**
	 * The first props is the degree and the second is the base.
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
	 * degHide defaults to FALSE when absent, so the degree is not hidden unless set.
	 */
	public final BooleanValue2 getDegHide()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "degHide");
		BooleanValue2 booleanvalue2;
		if (propertyvalue1 != null)
		{
			booleanvalue2 = (BooleanValue2) propertyvalue1;
		} else
		{
			booleanvalue2 = BooleanValue2.FALSE;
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
