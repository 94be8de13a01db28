/*
 * Appends one DrawingColor per entry of a ColorChoices object to the caller's list, in a fixed
 * order: percent-RGB, hex-RGB, HSL, scheme, system and then preset colors, each group in its own
 * list order. Every source list is checked with isEmpty, so none may be null, and the target list
 * is only appended to.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.List;

public final class PaletteCollector
{

	public ColorPalette colorSet;
	
	public static void collectColors(List colors, ColorChoices colorMapping)
	{
		List<PercentRgbColor> percentRgb = colorMapping.percentRgbColors;
		if (!percentRgb.isEmpty())
		{
			Iterator<PercentRgbColor> iterator = percentRgb.iterator();
			while (iterator.hasNext())
			{
				PercentRgbColor perc = iterator.next();
				colors.add(DrawingColor.fromPercentRgb(perc.red, perc.green, perc.blue));
			}
		}

		List<HexRgbColor> hexRgb = colorMapping.hexRgbColors;
		if (!hexRgb.isEmpty())
		{
			Iterator<HexRgbColor> it = hexRgb.iterator();
			while (it.hasNext())
			{
				HexRgbColor hRgb = it.next();
				byte[] bytes = hRgb.value;
				// The hex bytes become a String in the platform default charset and are parsed in
				// base 16; the text FF0000 gives 16711680, and non-hex text throws
				// NumberFormatException.
				colors.add(DrawingColor.fromRgbHex(Integer.valueOf(new String(bytes), 16)));
			}
		}

		List<HslColor> hsl = colorMapping.hslColors;
		if (!hsl.isEmpty())
		{
			Iterator<HslColor> iter = hsl.iterator();
			while (iter.hasNext())
			{
				HslColor currentHsl = iter.next();
				colors.add(DrawingColor.fromHsl(currentHsl.hue, currentHsl.saturation, currentHsl.luminance));
			}
		}

		List<SchemeColorValue> schemeColors = colorMapping.schemeColors;
		if (!schemeColors.isEmpty())
		{
			Iterator<SchemeColorValue> iter = schemeColors.iterator();
			while (iter.hasNext())
			{
				SchemeColorValue schemeColor = iter.next();
				colors.add(DrawingColor.fromSchemeColor(ColorConverter.toSchemeColor(schemeColor.value)));
			}
		}

		List<SystemColorValue> prstColor = colorMapping.systemColors;
		if (!prstColor.isEmpty())
		{
			Iterator<SystemColorValue> iter = prstColor.iterator();
			while (iter.hasNext())
			{
				SystemColorValue prstColorInstance = iter.next();
				// System colors go through the same scheme-color conversion as scheme colors.
				colors.add(DrawingColor.fromSchemeColor(ColorConverter.toSchemeColor(prstColorInstance.value)));
			}
		}

		List<PresetColorValue> presentColor = colorMapping.presetColors;
		if (!presentColor.isEmpty())
		{
			Iterator<PresetColorValue> it = presentColor.iterator();
			while (it.hasNext())
			{
				PresetColorValue color = it.next();
				colors.add(DrawingColor.fromPresetColor(PresetColorId.valueOf(color.value)));
			}
		}
	}
	
};
