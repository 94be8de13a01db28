/*
 * Color tied to a SessionOptionKind: it matches another SysColor with the identical kind, ignoring
 * fallback and transforms, and computeRgb returns the fallback when one is set.
 */
package com.lanrobex.drawing;

public class SysColor extends DrawingColor
{
	private SessionOptionKind sysColor;
	private Integer fallbackRgb;

	/**
	 * Delegates with a null transform list, then stores the fallback; the constructor that takes
	 * transforms leaves the fallback null.
	 */
	SysColor(SessionOptionKind sysColor, Integer fallbackRgb)
	{
		this(sysColor, (ColorTransformList) null);
		this.fallbackRgb = fallbackRgb;
	}

	SysColor(SessionOptionKind sysColor, ColorTransformList transforms)
	{
		super(transforms);
		this.sysColor = sysColor;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		if (SysColor.class.isInstance(other))
		{
			SysColor that = (SysColor) other;
			return that.sysColor == this.sysColor;
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "SysColor(" + sysColor + ")";
	}

	@Override
	protected final int computeRgb(ColorScheme colorScheme)
	{
		// Without a fallback, the base is TRANSPARENT resolved against the same scheme.
		return fallbackRgb != null ? fallbackRgb.intValue() : DrawingColor.TRANSPARENT.resolve(colorScheme);
	}
}
