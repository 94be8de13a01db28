/*
 * Cloneable, serializable base for style lookups; clone delegates to copy, which does a shallow
 * Object.clone. The static block registers three names at keys 0, 1 and 2.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class StyleProperties extends PropertyValueLookup implements Serializable, Cloneable
{
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Returns null if cloning throws, after printing the stack trace.
	 */
	public StyleProperties copy()
	{
		try
		{
			return (StyleProperties) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	static
	{
		PropertyNames pnames = PropertyNames.getInstance();
		int key = 0;
		pnames.register(key++, "StyleId");
		pnames.register(key++, "SimpleUnknownData");
		pnames.register(key++, "UnknownDataProperties");
	}
}
