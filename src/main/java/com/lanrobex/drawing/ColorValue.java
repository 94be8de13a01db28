package com.lanrobex.drawing;

import android.graphics.Color;

/**
 * Abstract base class for color values.
 * 
 * A "ColorValue" represents a <b>specific value</b>, e.g.: 0xFFFFFFFF (white),
 * 0xFF0000FF (blue), 0xFFFF0000 (red), etc., optionally modified by a list of
 * color transforms.
 */
public abstract class ColorValue extends Property
{
    /**
     * Constants are built through fromArgb, so they carry no transforms and are shared instances.
     */
    public static final ColorValue transparent = fromArgb(0x00000000);

	public static final ColorValue black = fromArgb(0xFF000000);

	public static final ColorValue red = fromArgb(0xFFFF0000);

	public static final ColorValue white = fromArgb(0xFFFFFFFF);

	ColorTransformList transforms;
	
	public ColorValue()
	{
    }

	public ColorValue(ColorTransformList transforms) {
		this.transforms = transforms;
	}

	protected abstract int getBaseArgb();
	
	/**
	 * Every transforms entry must be a ColorTransform, or the cast throws. The context argument
	 * is not read.
	 */
	public final int resolve(ColorContext context)
	{
		// This is the final answer that the caller wants.
		int a = getBaseArgb();

		if (transforms != null) {
			// The alpha transform runs last because the other transforms return fully opaque
			// colors, which would overwrite its alpha.
			AlphaTransform alphaTransform = null;

			// Only the last alpha transform is kept; it is applied after all others.
			for (int i = 0; i < transforms.size(); ++i) {
				ColorTransform item = transforms.get(i);
				if (AlphaTransform.class.isInstance(item)) {
					alphaTransform = (AlphaTransform) item;
				} else
					a = item.apply(a);
			}

			if (alphaTransform != null)
				a = alphaTransform.apply(a);
		}

		return a;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public abstract ColorValue copy();

	/**
	 * Splitting and repacking the bytes yields the same int, for example 0xFFFF0000 stays
	 * 0xFFFF0000.
	 */
	public static ColorValue fromArgb(int argb) {
		return new RgbColorValue(ColorModel.RgbColorModelHex,
				Color.argb((argb >> 24) & 0xff, (argb >> 16) & 0xff,
						(argb >> 8) & 0xff, argb & 0xff));
	}

	/**
	 * The color with its alpha, and transforms applied on top of it.
	 */
	public static ColorValue fromArgb(int argb, ColorTransformList transforms) {
		return new RgbColorValue(argb, transforms);
	}

	/**
	 * Bits above the low 24 are dropped, and Color.rgb forces alpha to 255.
	 */
	public static ColorValue fromRgb(int rgb, ColorTransformList transforms) {
		return new RgbColorValue(
				Color.rgb((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff),
				transforms);
	}

	@Override
	public abstract String toString();

}
