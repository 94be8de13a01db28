package com.lanrobex.drawing;

public class Fraction extends MathElement
{

	public Fraction()
	{
	}

	/**
	 * The first props is the numerator and the second is the denominator.
	 */
	public Fraction(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
	{
		attrs = elementattrs;
		num = elementprops;
		den = elementprops1;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * Returns "type", or BarStyle.bar when it is absent. The stored value must be an EnumPropertyValue,
	 * or the cast throws.
	 */
	public final EnumPropertyValue getType()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "type");
		EnumPropertyValue enumvalue2;
		if (propertyvalue1 != null)
		{
			enumvalue2 = (EnumPropertyValue) propertyvalue1;
		} else
		{
			enumvalue2 = EnumPropertyValue.of(BarStyle.bar);
		}
		return enumvalue2;
	}

	public final ElementProps getNum()
	{
		return num;
	}

	public final ElementProps getDen()
	{
		return den;
	}

	private ElementAttrs attrs;
	private ElementProps num;
	private ElementProps den;
}
