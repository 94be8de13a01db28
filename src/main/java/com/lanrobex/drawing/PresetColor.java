/*
 * Color named by a PresetColorId: computeRgb returns that id's RGB and ignores the scheme. Two
 * presets match when their ids are identical, regardless of transforms.
 */
package com.lanrobex.drawing;

public class PresetColor extends DrawingColor
{
	private PresetColorId source;

	PresetColor(PresetColorId source)
	{
		this(source, null);
	}

	PresetColor(PresetColorId source, ColorTransformList transforms)
	{
		super(transforms);
		this.source = source;
	}

	@Override
	public final boolean matches(PropertyValue other)
	{
		if (PresetColor.class.isInstance(other))
		{
			PresetColor that = (PresetColor) other;
			return this.source == that.source;
		}
		return false;
	}

	@Override
	protected final int computeRgb(ColorScheme colorScheme)
	{
		return source.getRgb();
	}
}
