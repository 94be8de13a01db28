package com.lanrobex.drawing;

/**
 * Color conversions. A color's components are its hue (0..359), saturation and luminance
 * (0..255 each): the theme's shade and tint act on the luminance.
 */
public final class ColorConverter {

	private ColorConverter() {
	}

	public static int[] toComponents(Color4 color) {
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

	public static Color4 fromComponents(int[] components) {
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
		return new Color4(Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f));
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
}
