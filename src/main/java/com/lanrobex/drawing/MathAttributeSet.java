/*
 * Math element that is itself a bag of named attributes; a duplicate key overwrites the earlier
 * value in its HashMap.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class MathAttributeSet extends MathElement
{

	public MathAttributeSet()
	{
		attrs = new HashMap();
	}

	public final void putAttr(String s, PropertyValue propertyvalue)
	{
		attrs.put(s, propertyvalue);
	}

	public Map attrs;
}
