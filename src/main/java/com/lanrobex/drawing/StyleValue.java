/*
 * Wraps a StyleProperties object as a property value; matches uses the style's equals rather than
 * a matches method, and toString puts the style's own text in brackets.
 */
package com.lanrobex.drawing;

public class StyleValue implements PropertyValue
{
	protected StyleProperties style;

	public static StyleValue of(StyleProperties style)
	{
		return new StyleValue(style);
	}

	public StyleValue(StyleProperties style)
	{
		this.style = style;
	}

	public final StyleProperties getStyle()
	{
		return style;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		return other instanceof StyleValue ? ((StyleValue) other).style
				.equals(style) : false;
	}

	@Override
	public String toString()
	{
		return "[" + style.toString() + "]";
	}
}
