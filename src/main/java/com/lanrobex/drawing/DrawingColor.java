/*
 * Base of the drawing color values: each subclass supplies a base ARGB int through computeRgb, and
 * resolve passes it through the optional transform list in order. The static factories build
 * RgbColor from percent, hex, ARGB or HSL input, or SysColor, SchemeSlotColor and PresetColor for
 * colors that are looked up. Factories ending in WithTransforms attach a ColorTransformList. The
 * others leave it null, except fromArgbWithAlpha, so resolve returns the base value unchanged.
 */
package com.lanrobex.drawing;

import android.graphics.Color;

public abstract class DrawingColor implements PropertyValue
{
	/**
	 * Null when no transforms apply; fromArgbWithAlpha sets it after construction.
	 */
	private ColorTransformList transforms;

	/**
	 * Built from packed ARGB ints, so TRANSPARENT has alpha 0 and the other three are opaque.
	 */
	public static final DrawingColor TRANSPARENT = fromArgbHex(0);
	public static final DrawingColor BLACK = fromArgbHex(0xFF000000);
	public static final DrawingColor RED = fromArgbHex(0xffff0000);
	public static final DrawingColor WHITE = fromArgbHex(0xffffffff);

	public DrawingColor()
	{
	}

	public DrawingColor(ColorTransformList transforms)
	{
		this.transforms = transforms;
	}

	protected abstract int computeRgb(ColorScheme colorScheme);

	/**
	 * Each transform receives the previous one's output, so list order matters: index 0 is applied
	 * first to the base value from computeRgb.
	 */
	public final int resolve(ColorScheme colorScheme)
	{
		int result = computeRgb(colorScheme);
		if (this.transforms != null)
		{
			for (int i = 0; i < transforms.size(); i++)
			{
				ColorTransform transform = transforms.get(i);
				result = transform.apply(result);
			}
			return result;
		}
		else
		{
			return result;
		}
	}

	/**
	 * Each argument is divided by 1000 twice with integer division, so 255000000 and 255999999
	 * both yield 255. Color.rgb receives the values in the order they are passed.
	 */
	public static DrawingColor fromPercentRgb(int red, int blue, int green)
	{
		return new RgbColor(ColorModel.RgbColorModelPercentage, Color.rgb(
				red / 1000 / 1000, blue / 1000 / 1000, green / 1000 / 1000));
	}

	public static DrawingColor fromPercentRgbWithTransforms(int red, int blue,
			int green, ColorTransformList transforms)
	{
		return new RgbColor(Color.rgb(
				red / 1000 / 1000, blue / 1000 / 1000, green / 1000 / 1000),
				transforms);
	}

	/**
	 * Only the low 24 bits are read, and Color.rgb makes the result opaque, so 0x336699 becomes
	 * 0xFF336699.
	 */
	public static DrawingColor fromRgbHex(int red)
	{
		return new RgbColor(ColorModel.RgbColorModelHex, Color.rgb(
				(red >> 16) & 0xFF, (red >> 8) & 0xFF, red & 0xFF));
	}

	/**
	 * Splits a packed 0xAARRGGBB int into its four bytes and repacks them, so 0x80FF0000 keeps
	 * alpha 0x80.
	 */
	public static DrawingColor fromArgbHex(int red)
	{
		return new RgbColor(ColorModel.RgbColorModelHex, Color.argb(
				(red >> 24) & 0xFF, (red >> 16) & 0xFF, (red >> 8) & 0xFF,
				red & 0xFF));
	}

	public static DrawingColor fromRgbHexWithTransforms(int red,
			ColorTransformList transforms)
	{
		return new RgbColor(Color.rgb(
				(red >> 16) & 0xFF, (red >> 8) & 0xFF, red & 0xFF), transforms);
	}

	/**
	 * The 0 to 255 alpha is rescaled to a 0 to 100000 range: alpha 128 gives 12800000 / 255.0,
	 * truncated to 50196. This replaces the transform list, which fromArgbHex leaves null.
	 */
	public static DrawingColor fromArgbWithAlpha(int alpha, int argb)
	{
		DrawingColor c = fromArgbHex(argb);
		c.transforms = ColorTransformList.of(new AlphaTransform((int) (alpha
				* 1000 * 100 / 255.0)));
		return c;
	}

	/**
	 * Saturation and luminance are divided by 1000 with integer division and then by 100 to give
	 * fractions. Zero saturation returns a gray of that fraction times 255, so lum 50000 gives 0.5
	 * * 255, truncated to 127.
	 */
	public static DrawingColor fromHsl(int hue, int saturation, int lum)
	{
		if (saturation == 0)
		{
			int gray = (int) (((lum / 1000) / 100f) * 255);
			return new RgbColor(ColorModel.HslColor,
					Color.rgb(gray, gray, gray));
		}
		else
		{
			float temp2;
			// The integer division by 60000 happens before the float assignment, so hue 5400000
			// gives h = 90 and temp3 = 0.25 below.
			float h = hue / 60000;

			float lf = (lum / 1000) / 100f;
			float sf = (saturation / 1000) / 100f;

			// temp1 and temp2 bound every channel: for lf 0.5 and sf 1, temp2 = 0.5 + 1 - 0.5 = 1
			// and temp1 = 0.
			if (lf < 0.5)
			{
				temp2 = lf * (1.0f + sf);
			}
			else
			{
				temp2 = lf + sf - lf * sf;
			}
			float temp1 = 2.0f * lf - temp2;

			float temp3 = h / 360.0f;

			// Red leads the hue by one third and blue trails it by one third; the two wrap steps
			// below pull each offset back into 0 to 1.
			float temprgbR = temp3 + (1.0f / (float) 3);
			float temprgbG = temp3;
			float temprgbB = temp3 - (1.0f / (float) 3);

			if (temprgbR < 0)
				temprgbR += 1.0f;
			if (temprgbG < 0)
				temprgbG += 1.0f;
			if (temprgbB < 0)
				temprgbB += 1.0f;

			if (temprgbR > 1)
				temprgbR -= 1.0f;
			if (temprgbG > 1)
				temprgbG -= 1.0f;
			if (temprgbB > 1)
				temprgbB -= 1.0f;

			float destR = 0;
			float destG = 0;
			float destB = 0;

			// Each channel rises from temp1 to temp2 below 1/6, stays at temp2 until 1/2, falls
			// back until 2/3, then stays at temp1. With temp3 0.25, temp1 0 and temp2 1, red at
			// 0.583 gives 6 * 0.083 = 0.5, green at 0.25 gives 1, and blue wraps from -0.083 to
			// 0.917 and gives 0.
			if (temprgbR < 1.0f / 6.0f)
				destR = temp1 + (temp2 - temp1) * 6.0f * temprgbR;
			else if (temprgbR >= 1.0f / 6.0f && temprgbR < 0.5f)
				destR = temp2;
			else if (0.5f <= temprgbR && temprgbR < 2.0f / 3.0f)
				destR = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbR);
			else
				destR = temp1;

			if (temprgbG < 1.0f / 6.0f)
				destG = temp1 + (temp2 - temp1) * 6.0f * temprgbG;
			else if (temprgbG >= 1.0f / 6.0f && temprgbG < 0.5f)
				destG = temp2;
			else if (0.5f <= temprgbG && temprgbG < 2.0f / 3.0f)
				destG = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbG);
			else
				destG = temp1;

			if (temprgbB < 1.0f / 6.0f)
				destB = temp1 + (temp2 - temp1) * 6.0f * temprgbB;
			else if (temprgbB >= 1.0f / 6.0f && temprgbB < 0.5f)
				destB = temp2;
			else if (0.5f <= temprgbB && temprgbB < 2.0f / 3.0f)
				destB = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbB);
			else
				destB = temp1;

			// Channels are truncated, not rounded, so 0.5 becomes 127 and the example above yields
			// (127, 255, 0).
			return new RgbColor(ColorModel.HslColor, Color.rgb((int) (destR
					* 255), (int) (destG * 255), (int) (destB * 255)));
		}
	}

	/**
	 * Same conversion as fromHsl, but the RgbColor carries the given transforms.
	 */
	public static DrawingColor fromHslWithTransforms(int hue, int saturation, int lum,
			ColorTransformList transforms)
	{
		if (saturation == 0)
		{
			int gray = (int) (((lum / 1000) / 100f) * 255);
			return new RgbColor(Color.rgb(gray, gray, gray), transforms);
		}
		else
		{
			float temp2;
			float h = hue / 60000;

			float lf = (lum / 1000) / 100f;
			float sf = (saturation / 1000) / 100f;

			if (lf < 0.5)
			{
				temp2 = lf * (1.0f + sf);
			}
			else
			{
				temp2 = lf + sf - lf * sf;
			}
			float temp1 = 2.0f * lf - temp2;

			float temp3 = h / 360.0f;

			float temprgbR = temp3 + (1.0f / (float) 3);
			float temprgbG = temp3;
			float temprgbB = temp3 - (1.0f / (float) 3);

			if (temprgbR < 0)
				temprgbR += 1.0f;
			if (temprgbG < 0)
				temprgbG += 1.0f;
			if (temprgbB < 0)
				temprgbB += 1.0f;

			if (temprgbR > 1)
				temprgbR -= 1.0f;
			if (temprgbG > 1)
				temprgbG -= 1.0f;
			if (temprgbB > 1)
				temprgbB -= 1.0f;

			float destR = 0;
			float destG = 0;
			float destB = 0;

			if (temprgbR < 1.0f / 6.0f)
				destR = temp1 + (temp2 - temp1) * 6.0f * temprgbR;
			else if (temprgbR >= 1.0f / 6.0f && temprgbR < 0.5f)
				destR = temp2;
			else if (0.5f <= temprgbR && temprgbR < 2.0f / 3.0f)
				destR = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbR);
			else
				destR = temp1;

			if (temprgbG < 1.0f / 6.0f)
				destG = temp1 + (temp2 - temp1) * 6.0f * temprgbG;
			else if (temprgbG >= 1.0f / 6.0f && temprgbG < 0.5f)
				destG = temp2;
			else if (0.5f <= temprgbG && temprgbG < 2.0f / 3.0f)
				destG = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbG);
			else
				destG = temp1;

			if (temprgbB < 1.0f / 6.0f)
				destB = temp1 + (temp2 - temp1) * 6.0f * temprgbB;
			else if (temprgbB >= 1.0f / 6.0f && temprgbB < 0.5f)
				destB = temp2;
			else if (0.5f <= temprgbB && temprgbB < 2.0f / 3.0f)
				destB = temp1 + (temp2 - temp1) * 6.0f * (2.0f / 3.0f - temprgbB);
			else
				destB = temp1;

			return new RgbColor(
					Color.rgb((int) (destR * 255), (int) (destG * 255),
							(int) (destB * 255)), transforms);
		}
	}

	/**
	 * Passes a null fallback, so computeRgb falls back to TRANSPARENT.
	 */
	public static DrawingColor fromSysColor(SessionOptionKind sysColor)
	{
		return new SysColor(sysColor, (Integer) null);
	}

	/**
	 * The fallback stays null, so the transforms are applied to the TRANSPARENT base.
	 */
	public static DrawingColor fromSysColorWithTransforms(SessionOptionKind sysColor,
			ColorTransformList transforms)
	{
		return new SysColor(sysColor, transforms);
	}

	public static DrawingColor fromSchemeColor(SchemeColor scheme)
	{
		return new SchemeSlotColor(scheme);
	}

	public static DrawingColor fromSchemeColorWithTransforms(SchemeColor scheme,
			ColorTransformList transforms)
	{
		return new SchemeSlotColor(scheme, transforms);
	}

	public static DrawingColor fromPresetColor(PresetColorId preset)
	{
		return new PresetColor(preset);
	}

	public static DrawingColor fromPresetColorWithTransforms(PresetColorId preset,
			ColorTransformList transforms)
	{
		return new PresetColor(preset, transforms);
	}
}
