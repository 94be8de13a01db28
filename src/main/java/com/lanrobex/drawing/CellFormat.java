package com.lanrobex.drawing;

/**
 * One cell format of a workbook: the number format, the font, the fill, the borders and the
 * alignment that cells refer to by index. Colours are ARGB; 0 stands for none (or, for the font,
 * the automatic colour).
 */
public final class CellFormat {
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	public static final int DIAGONAL_DOWN = 4;
	public static final int DIAGONAL_UP = 5;

	/** Border line kinds. */
	public static final int SOLID = 0;
	public static final int DASHED = 1;
	public static final int DOTTED = 2;
	public static final int DOUBLE = 3;

	/** Horizontal alignment: GENERAL puts text left, numbers right and booleans in the middle. */
	public static final int GENERAL = -1;

	String numberFormat = "General";
	String fontName;
	float fontSize = 11;
	boolean bold;
	boolean italic;
	boolean underline;
	boolean strikeout;
	int fontColor;
	int fillColor;
	/** Line width in pixels (0 for no line), colour and kind of each border. */
	public final int[] borderWidths = new int[6];
	public final int[] borderColors = new int[6];
	public final int[] borderKinds = new int[6];
	/** A CellLayout alignment constant, or GENERAL. */
	int horizontalAlignment = GENERAL;
	int verticalAlignment = CellLayout.BOTTOM;
	boolean wrapText;
	int indent;

	final void setFont(CellFormat font) {
		if (font != null) {
			fontName = font.fontName;
			fontSize = font.fontSize;
			bold = font.bold;
			italic = font.italic;
			underline = font.underline;
			strikeout = font.strikeout;
			fontColor = font.fontColor;
		}
	}

	final void setBorders(CellFormat border) {
		if (border != null) {
			System.arraycopy(border.borderWidths, 0, borderWidths, 0, 6);
			System.arraycopy(border.borderColors, 0, borderColors, 0, 6);
			System.arraycopy(border.borderKinds, 0, borderKinds, 0, 6);
		}
	}

	/**
	 * Sets one border from its style name (thin, medium, dashed, double ...); "none" or null
	 * clears it.
	 */
	final void setBorder(int side, String style, int color) {
		int width = 0;
		int kind = SOLID;
		if (style != null && !style.equals("none")) {
			width = 1;
			if (style.startsWith("medium")) {
				width = 2;
			} else if (style.equals("thick")) {
				width = 3;
			} else if (style.equals("double")) {
				width = 3;
				kind = DOUBLE;
			}
			if (style.endsWith("ashed") || style.indexOf("Dot") >= 0 || style.equals("slantDashDot")) {
				kind = DASHED;
			} else if (style.equals("dotted") || style.equals("hair")) {
				kind = DOTTED;
			}
		}
		borderWidths[side] = width;
		borderColors[side] = color != 0 ? color : 0xff000000;
		borderKinds[side] = kind;
	}

	/**
	 * The default palette of indexed colours (64 is the window text, 65 the window background).
	 */
	private static final int[] PALETTE = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
			0x00FFFF, 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0x800000,
			0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080, 0x9999FF, 0x993366, 0xFFFFCC,
			0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, 0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080,
			0x800000, 0x008080, 0x0000FF, 0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF,
			0xFFCC99, 0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696, 0x003366,
			0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333, 0x000000, 0xFFFFFF };

	/**
	 * An indexed colour as opaque ARGB; 0 for an index out of the palette.
	 */
	static int indexedColor(int index) {
		return index >= 0 && index < PALETTE.length ? 0xff000000 | PALETTE[index] : 0;
	}

	/**
	 * Lightens (tint above 0) or darkens (below 0) an opaque colour by its luminance, as a
	 * spreadsheet's tinted theme colours are made.
	 */
	static int tint(int argb, double tint) {
		if (tint == 0) {
			return argb;
		}
		float r = ((argb >> 16) & 0xff) / 255f;
		float g = ((argb >> 8) & 0xff) / 255f;
		float b = (argb & 0xff) / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2;
		float h = 0;
		float s = 0;
		if (max != min) {
			float d = max - min;
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else {
				h = (r - g) / d + 4;
			}
			h /= 6;
		}
		l = (float) (tint < 0 ? l * (1 + tint) : l * (1 - tint) + tint);
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		int red = Math.round(255 * hue(p, q, h + 1f / 3));
		int green = Math.round(255 * hue(p, q, h));
		int blue = Math.round(255 * hue(p, q, h - 1f / 3));
		return (argb & 0xff000000) | red << 16 | green << 8 | blue;
	}

	private static float hue(float p, float q, float t) {
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		if (t < 1f / 6) {
			return p + (q - p) * 6 * t;
		}
		if (t < 1f / 2) {
			return q;
		}
		if (t < 2f / 3) {
			return p + (q - p) * (2f / 3 - t) * 6;
		}
		return p;
	}
}
