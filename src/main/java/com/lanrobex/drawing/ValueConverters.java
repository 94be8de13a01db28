package com.lanrobex.drawing;

/**
 * Turns DrawingML attribute values into the engine's enums.
 */
public final class ValueConverters {

	private ValueConverters() {
	}

	/**
	 * A pattern preset (a:pattFill prst: "pct5", "dkDnDiag" ...); Pct5 for an unknown one.
	 */
	public static ColorSchemeType toPatternType(String preset) {
		if (preset == null || preset.length() == 0) {
			return ColorSchemeType.Pct5;
		}
		try {
			return ColorSchemeType.valueOf(Character.toUpperCase(preset.charAt(0)) + preset.substring(1));
		} catch (IllegalArgumentException e) {
			return ColorSchemeType.Pct5;
		}
	}

	/**
	 * A tile alignment (a:tile algn: "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br").
	 */
	public static AnchorGrid toAnchorGrid(String alignment) {
		if (alignment == null) {
			return AnchorGrid.TopLeft;
		}
		switch (alignment) {
		case "t": return AnchorGrid.Top;
		case "tr": return AnchorGrid.TopRight;
		case "l": return AnchorGrid.Left;
		case "ctr": return AnchorGrid.Center;
		case "r": return AnchorGrid.Right;
		case "bl": return AnchorGrid.BottomLeft;
		case "b": return AnchorGrid.Bottom;
		case "br": return AnchorGrid.BottomRight;
		default: return AnchorGrid.TopLeft;
		}
	}

	/**
	 * A tile flip (a:tile flip: "none", "x", "y", "xy").
	 */
	public static GridDirection toGridDirection(String flip) {
		if ("x".equals(flip)) {
			return GridDirection.Horizontal;
		}
		if ("y".equals(flip)) {
			return GridDirection.Vertical;
		}
		if ("xy".equals(flip)) {
			return GridDirection.HorizontalVertical;
		}
		return GridDirection.None;
	}

	/**
	 * A path gradient's shape (a:path path: "circle", "rect", "shape").
	 */
	public static PathingType toPathingType(String path) {
		if ("rect".equals(path)) {
			return PathingType.Rect;
		}
		if ("shape".equals(path)) {
			return PathingType.Shape;
		}
		return PathingType.Circle;
	}

	/**
	 * A text alignment (algn: "l", "ctr", "r", "just", "dist").
	 */
	public static SlideLayout toLayout(String alignment) {
		if ("ctr".equals(alignment)) {
			return SlideLayout.Center;
		}
		if ("r".equals(alignment)) {
			return SlideLayout.Right;
		}
		if ("just".equals(alignment)) {
			return SlideLayout.Justified;
		}
		if ("dist".equals(alignment)) {
			return SlideLayout.Distributed;
		}
		return SlideLayout.Left;
	}
}
