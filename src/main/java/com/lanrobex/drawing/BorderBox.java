/*
 * Math element with attributes and a props bundle that exposes four per-side hide flags read from
 * the attribute map. Each getter looks up its own key through MathElement.findValue and
 * substitutes BooleanPropertyValue.FALSE when the lookup gives null. The getters share no state
 * beyond attrs and can be called in any order.
 */
package com.lanrobex.drawing;

public class BorderBox extends MathElement
{

	public BorderBox()
	{
	}

	/**
	 * Both references are stored as given. attrs must be non-null before any hide getter runs,
	 * since each one reads attrs.attrs.
	 */
	public BorderBox(ElementAttrs elementattrs, ElementProps elementprops)
	{
		props = elementprops;
		attrs = elementattrs;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	/**
	 * Every hide flag defaults to FALSE, so an absent key means that side is not hidden. A
	 * non-BooleanPropertyValue value fails the cast.
	 */
	public final BooleanPropertyValue getHideTop()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideTop");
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

	/**
	 * Same lookup as getHideTop but keyed on "hideBot". For example, a map holding only hideTop
	 * still returns FALSE here.
	 */
	public final BooleanPropertyValue getHideBot()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideBot");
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

	/**
	 * Keyed on "hideLeft". Each side is independent, so setting one flag never changes what the
	 * other getters return.
	 */
	public final BooleanPropertyValue getHideLeft()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideLeft");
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

	public final BooleanPropertyValue getHideRight()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideRight");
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

	public final ElementProps getProps()
	{
		return props;
	}

	private ElementAttrs attrs;
	private ElementProps props;
}
