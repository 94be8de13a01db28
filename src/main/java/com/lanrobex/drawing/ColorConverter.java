package com.lanrobex.drawing;

/**
 * Color conversions. A color's components are its hue (0..359), saturation and luminance
 * (0..255 each): the theme's shade and tint act on the luminance.
 */
public final class ColorConverter {

	private ColorConverter() {
	}

	public static int[] toComponents(ArgbColor color) {
		int argb = color.getArgb();
		float r = ((argb >> 16) & 0xFF) / 255f;
		float g = ((argb >> 8) & 0xFF) / 255f;
		float b = (argb & 0xFF) / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2f;
		float h = 0f;
		float s = 0f;
		if (max != min) {
			float d = max - min;
			s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6f : 0f);
			} else if (max == g) {
				h = (b - r) / d + 2f;
			} else {
				h = (r - g) / d + 4f;
			}
			h *= 60f;
		}
		return new int[] { Math.round(h) % 360, Math.round(s * 255f), Math.round(l * 255f) };
	}

	public static ArgbColor fromComponents(int[] components) {
		float h = components[0] / 360f;
		float s = Math.max(0, Math.min(255, components[1])) / 255f;
		float l = Math.max(0, Math.min(255, components[2])) / 255f;
		float r;
		float g;
		float b;
		if (s == 0f) {
			r = g = b = l;
		} else {
			float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
			float p = 2f * l - q;
			r = hueToChannel(p, q, h + 1f / 3f);
			g = hueToChannel(p, q, h);
			b = hueToChannel(p, q, h - 1f / 3f);
		}
		return new ArgbColor(Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f));
	}

	private static float hueToChannel(float p, float q, float t) {
		if (t < 0f) {
			t += 1f;
		}
		if (t > 1f) {
			t -= 1f;
		}
		if (t < 1f / 6f) {
			return p + (q - p) * 6f * t;
		}
		if (t < 0.5f) {
			return q;
		}
		if (t < 2f / 3f) {
			return p + (q - p) * (2f / 3f - t) * 6f;
		}
		return p;
	}

	/**
	 * The colour of a DrawingML colour spec; null when spec is null or names no colour. Scheme
	 * colours stay symbolic (resolved against the scheme of the element that draws them); phClr is
	 * the style colour of a theme style. alpha, shade, tint, lumMod and lumOff transforms are kept.
	 */
	public static DrawingColor toColor(ColorSpec spec) {
		if (spec == null || spec.kind == null) {
			return null;
		}
		ColorTransformList transforms = toTransforms(spec);
		if ("srgbClr".equals(spec.kind)) {
			return DrawingColor.fromRgbHexWithTransforms(parseHex(spec.value), transforms);
		}
		if ("sysClr".equals(spec.kind)) {
			return DrawingColor.fromRgbHexWithTransforms(parseHex(spec.lastColor != null ? spec.lastColor
					: "window".equals(spec.value) ? "FFFFFF" : "000000"), transforms);
		}
		if ("schemeClr".equals(spec.kind)) {
			SchemeColor slot = toSchemeColor(spec.value);
			return slot == null ? null : DrawingColor.fromSchemeColorWithTransforms(slot, transforms);
		}
		if ("prstClr".equals(spec.kind)) {
			try {
				return DrawingColor.fromPresetColorWithTransforms(PresetColorId.valueOf(spec.value), transforms);
			} catch (RuntimeException e) {
				return null;
			}
		}
		if ("scrgbClr".equals(spec.kind)) {
			return DrawingColor.fromRgbHexWithTransforms(
					(linear(spec.first) << 16) | (linear(spec.second) << 8) | linear(spec.third), transforms);
		}
		if ("hslClr".equals(spec.kind)) {
			return DrawingColor.fromHslWithTransforms(spec.first / 60000, spec.second, spec.third, transforms);
		}
		return null;
	}

	/**
	 * The text colour of a table style part's text style (a:tcTxStyle); null when it has none.
	 */
	public static DrawingColor toLineBorder(SectionSpec.TextStyle border) {
		return border == null ? null : toColor(border.color);
	}

	/**
	 * The scheme slot of a schemeClr value (bg1, tx1, accent1 ..., phClr); null for an unknown
	 * name.
	 */
	public static SchemeColor toSchemeColor(String name) {
		if (name == null) {
			return null;
		}
		switch (name) {
		case "bg1": return SchemeColor.Background1;
		case "tx1": return SchemeColor.Text1;
		case "bg2": return SchemeColor.Background2;
		case "tx2": return SchemeColor.Text2;
		case "dk1": return SchemeColor.Dark1;
		case "lt1": return SchemeColor.Light1;
		case "dk2": return SchemeColor.Dark2;
		case "lt2": return SchemeColor.Light2;
		case "accent1": return SchemeColor.Accent1;
		case "accent2": return SchemeColor.Accent2;
		case "accent3": return SchemeColor.Accent3;
		case "accent4": return SchemeColor.Accent4;
		case "accent5": return SchemeColor.Accent5;
		case "accent6": return SchemeColor.Accent6;
		case "hlink": return SchemeColor.Hyperlink;
		case "folHlink": return SchemeColor.HyperlinkFollowed;
		case "phClr": return SchemeColor.StyleColor;
		default: return null;
		}
	}

	private static ColorTransformList toTransforms(ColorSpec spec) {
		java.util.List<ColorTransform> list = new java.util.ArrayList<ColorTransform>();
		for (String[] transform : spec.transforms) {
			int value;
			try {
				value = Integer.parseInt(transform[1]);
			} catch (RuntimeException e) {
				continue;
			}
			if ("alpha".equals(transform[0])) {
				list.add(new AlphaTransform(value));
			} else if ("shade".equals(transform[0])) {
				list.add(new ColorScaleTransform(value));
			} else if ("tint".equals(transform[0])) {
				list.add(new ColorInvertTransform(value));
			} else if ("lumMod".equals(transform[0])) {
				list.add(new LuminanceTransform(value, 0));
			} else if ("lumOff".equals(transform[0])) {
				// a lumOff right after a lumMod acts on the same luminance (l * mod + off)
				ColorTransform last = list.isEmpty() ? null : list.get(list.size() - 1);
				if (last instanceof LuminanceTransform && ((LuminanceTransform) last).offset == 0) {
					((LuminanceTransform) last).offset = value;
				} else {
					list.add(new LuminanceTransform(100000, value));
				}
			}
		}
		return ColorTransformList.fromList(list);
	}

	private static int parseHex(String hex) {
		try {
			return hex == null ? 0 : Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * lumMod and lumOff (thousandths of a percent): the HSL luminance becomes l * modulation +
	 * offset; hue, saturation and alpha stay.
	 */
	static final class LuminanceTransform extends ColorTransform {

		private final int modulation;

		int offset;

		LuminanceTransform(int modulation, int offset) {
			this.modulation = modulation;
			this.offset = offset;
		}

		@Override
		public ColorTransform copy() {
			return new LuminanceTransform(modulation, offset);
		}

		@Override
		public int apply(int argb) {
			float[] hsl = new float[3];
			android.support.v4.graphics.ColorUtils.colorToHSL(argb, hsl);
			hsl[2] = Math.max(0f, Math.min(1f, hsl[2] * modulation / 100000f + offset / 100000f));
			return (argb & 0xFF000000) | (android.support.v4.graphics.ColorUtils.HSLToColor(hsl) & 0xFFFFFF);
		}
	}

	/**
	 * A linear scRGB component (thousandths of a percent) as an sRGB byte.
	 */
	private static int linear(int thousandths) {
		double c = Math.max(0, Math.min(100000, thousandths)) / 100000.0;
		double s = c <= 0.0031308 ? c * 12.92 : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
		return (int) Math.round(s * 255);
	}
}
