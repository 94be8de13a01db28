/*
 * Fill combining a pattern with foreground and background colors, all fixed at construction.
 * hashCode mixes the three fields. matches compares the two colors through their own matches and
 * the pattern by reference.
 */
package com.lanrobex.drawing;

public final class PatternFill extends Fill
{
	private ColorSchemeType pattern;

	private DrawingColor foreground;

	private DrawingColor background;

	public PatternFill(ColorSchemeType pattern, DrawingColor foreground,
			DrawingColor background, byte required)
	{
		this.pattern = pattern;
		this.foreground = foreground;
		this.background = background;
	}

	public PatternFill(ColorSchemeType pattern, DrawingColor foreground,
			DrawingColor background)
	{
		this.pattern = pattern;
		this.foreground = foreground;
		this.background = background;
	}

	public final ColorSchemeType getPattern()
	{
		return pattern;
	}

	public final DrawingColor getForeground()
	{
		return foreground;
	}

	public final DrawingColor getBackground()
	{
		return background;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Mixes foreground, then background, then pattern, with multiplier 31; a null field adds
		// 0.
		result = prime * result
				+ ((foreground == null) ? 0 : foreground.hashCode());
		result = prime * result
				+ ((background == null) ? 0 : background.hashCode());
		result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
		return result;
	}

	@Override
	public final boolean matches(PropertyValue obj)
	{
		// The argument is cast without a type check, so an argument of another type throws
		// ClassCastException.
		PatternFill other = (PatternFill) obj;
		// Two null colors match; a null on only one side fails.
		if (foreground == null)
		{
			if (other.foreground != null)
				return false;
		}
		else if (!foreground.matches(other.foreground))
			return false;
		if (background == null)
		{
			if (other.background != null)
				return false;
		}
		else if (!background.matches(other.background))
			return false;
		// Patterns are compared with ==, by identity.
		if (pattern != other.pattern)
			return false;
		return true;
	}
}
