package com.lanrobex.drawing;

/**
 * A text highlight: one of the 16 Word highlight colors, or none. The flags are 0 for none.
 */
public final class SprmValue extends Property {

	/**
	 * The Word color indices (ico) 1 to 16 as opaque ARGB; index 0 is automatic.
	 */
	private static final int[] ICO_COLORS = { 0xFF000000, 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
			0xFFFF00FF, 0xFFFF0000, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000080, 0xFF008080, 0xFF008000, 0xFF800080,
			0xFF800000, 0xFF808000, 0xFF808080, 0xFFC0C0C0 };

	public static final SprmValue NONE = new SprmValue(0, 0);
	public static final SprmValue DEFAULT = NONE;
	public static final SprmValue BLACK = ofIco(1);
	public static final SprmValue BLUE = ofIco(2);
	public static final SprmValue CYAN = ofIco(3);
	public static final SprmValue GREEN = ofIco(4);
	public static final SprmValue MAGENTA = ofIco(5);
	public static final SprmValue RED = ofIco(6);
	public static final SprmValue YELLOW = ofIco(7);
	public static final SprmValue WHITE = ofIco(8);
	public static final SprmValue DARK_BLUE = ofIco(9);
	public static final SprmValue DARK_CYAN = ofIco(10);
	public static final SprmValue DARK_GREEN = ofIco(11);
	public static final SprmValue DARK_MAGENTA = ofIco(12);
	public static final SprmValue DARK_RED = ofIco(13);
	public static final SprmValue DARK_YELLOW = ofIco(14);
	public static final SprmValue DARK_GRAY = ofIco(15);
	public static final SprmValue LIGHT_GRAY = ofIco(16);

	private final int flags;
	private final int color;

	private SprmValue(int flags, int color) {
		this.flags = flags;
		this.color = color;
	}

	private static SprmValue ofIco(int ico) {
		return new SprmValue(1, ICO_COLORS[ico]);
	}

	/**
	 * The highlight of a binary-format highlight operand: a color index, 0 for none.
	 */
	public static SprmValue ofSprmShort(short ico) {
		return ico > 0 && ico < ICO_COLORS.length ? ofIco(ico) : NONE;
	}

	/**
	 * The ARGB color of a color index; 0 and unknown indices give black, the automatic text color.
	 */
	public static int ofShort(short ico) {
		return ico > 0 && ico < ICO_COLORS.length ? ICO_COLORS[ico] : ICO_COLORS[0];
	}

	public int getFlags() {
		return flags;
	}

	public int getColor() {
		return color;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof SprmValue && ((SprmValue) other).flags == flags && ((SprmValue) other).color == color;
	}
}
