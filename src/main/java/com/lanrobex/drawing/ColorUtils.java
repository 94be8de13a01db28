package com.lanrobex.drawing;

/**
 * Color and position values of the binary shape properties (OfficeArt) and of Word's hexadecimal
 * colors.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * A hexadecimal RRGGBB (w:val, w:fill ...) as opaque ARGB; a malformed value gives black.
	 */
	public static int parseRgb(String text) {
		try {
			return 0xFF000000 | (Integer.parseInt(text.trim(), 16) & 0xFFFFFF);
		} catch (NumberFormatException e) {
			return 0xFF000000;
		}
	}

	/**
	 * A hexadecimal byte (w:themeTint, w:themeShade): "BF" gives 191.
	 */
	public static int parseHexByte(String text) {
		try {
			return Integer.parseInt(text.trim(), 16) & 0xFF;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * An OfficeArt color (0x00BBGGRR) as an opaque RGB color value.
	 */
	public static RgbColorValue toRgb(int colorRef) {
		int red = colorRef & 0xFF;
		int green = (colorRef >> 8) & 0xFF;
		int blue = (colorRef >> 16) & 0xFF;
		return new RgbColorValue(0xFF000000 | red << 16 | green << 8 | blue, null);
	}

	/**
	 * The first color darkened (flag 0x100) or lightened (flag 0x200) by the amount in bits 16 to
	 * 23 of the modifier (255 keeps the color); any other modifier keeps it.
	 */
	public static int blend(int argb, int modifier) {
		int amount = (modifier >> 16) & 0xFF;
		int r = (argb >> 16) & 0xFF;
		int g = (argb >> 8) & 0xFF;
		int b = argb & 0xFF;
		if ((modifier & 0x100) != 0) {
			r = r * amount / 255;
			g = g * amount / 255;
			b = b * amount / 255;
		} else if ((modifier & 0x200) != 0) {
			r = 255 - (255 - r) * amount / 255;
			g = 255 - (255 - g) * amount / 255;
			b = 255 - (255 - b) * amount / 255;
		}
		return (argb & 0xFF000000) | r << 16 | g << 8 | b;
	}

	/**
	 * An opacity property (16.16 fixed point, 65536 is opaque) in thousandths of a percent; an
	 * absent property is opaque.
	 */
	public static int getPropertyValue(OfficeArtPropertyTable properties, short id) {
		OfficeArtProperty property = properties.getProperty(id);
		if (property == null) {
			return 100000;
		}
		return (int) Math.round(property.getValue() * 100000.0 / 65536.0);
	}

	/**
	 * The fill angle (property 0x018B, 16.16 fixed point degrees) in whole degrees.
	 */
	public static int getAngle(OfficeArtPropertyTable properties) {
		OfficeArtProperty property = properties.getProperty((short) 0x018B);
		return property == null ? 0 : Math.round(property.getValue() / 65536f);
	}

	/**
	 * The rotation (property 0x0004, 16.16 fixed point degrees) in degrees, 0..360.
	 */
	public static double getRotation(OfficeArtPropertyTable properties) {
		OfficeArtProperty property = properties.getProperty((short) 0x0004);
		if (property == null) {
			return 0;
		}
		double degrees = (property.getValue() / 65536.0) % 360.0;
		return degrees < 0 ? degrees + 360.0 : degrees;
	}

	/**
	 * posh: 0 absolute, 1 left, 2 center, 3 right, 4 inside, 5 outside.
	 */
	public static HorizontalAlignment toHorizontalAlignment(int value) {
		for (HorizontalAlignment alignment : HorizontalAlignment.values()) {
			if (alignment.getCode() == value) {
				return alignment;
			}
		}
		return HorizontalAlignment.Absolute;
	}

	/**
	 * posv: 0 absolute, 1 top, 2 center, 3 bottom, 4 inside, 5 outside.
	 */
	public static VerticalAnchorAlignment toVerticalAlignment(int value) {
		for (VerticalAnchorAlignment alignment : VerticalAnchorAlignment.values()) {
			if (alignment.getCode() == value) {
				return alignment;
			}
		}
		return VerticalAnchorAlignment.Absolute;
	}

	/**
	 * posrelh: 0 margin, 1 page, 2 text (the column), 3 character.
	 */
	public static HorizontalRelativeTo toHorizontalRelativeTo(int value) {
		switch (value) {
		case 0:
			return HorizontalRelativeTo.Margin;
		case 1:
			return HorizontalRelativeTo.Page;
		case 3:
			return HorizontalRelativeTo.Character;
		default:
			return HorizontalRelativeTo.Column;
		}
	}

	/**
	 * posrelv: 0 margin, 1 page, 2 text (the paragraph), 3 line.
	 */
	public static VerticalRelativeTo toVerticalRelativeTo(int value) {
		switch (value) {
		case 0:
			return VerticalRelativeTo.Margin;
		case 1:
			return VerticalRelativeTo.Page;
		case 3:
			return VerticalRelativeTo.Line;
		default:
			return VerticalRelativeTo.Paragraph;
		}
	}

	/**
	 * The wrap side of an anchor: 0 both, 1 left, 2 right, 3 largest.
	 */
	public static TextWrapSide toWrapText(int side) {
		for (TextWrapSide value : TextWrapSide.values()) {
			if (value.getCode() == side) {
				return value;
			}
		}
		return TextWrapSide.Both;
	}
}
