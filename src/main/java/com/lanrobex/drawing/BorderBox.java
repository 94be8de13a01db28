package com.lanrobex.drawing;

/**
 * Box with four independently hideable sides, each read from its own attribute key.
 */
public class BorderBox extends MathElement
{

	public BorderBox()
	{
	}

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
	 * non-BooleanValue2 value fails the cast.
	 */
	public final BooleanValue2 getHideTop()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideTop");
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

	/**
	 * Same rule as getHideTop, for the "hideBot" key.
	 */
	public final BooleanValue2 getHideBot()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideBot");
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

	public final BooleanValue2 getHideLeft()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideLeft");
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

	public final BooleanValue2 getHideRight()
	{
		PropertyValue propertyvalue1 = MathElement.findValue(attrs.attrs, "hideRight");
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

	public final ElementProps getProps()
	{
		return props;
	}

	private ElementAttrs attrs;
	private ElementProps props;
}
