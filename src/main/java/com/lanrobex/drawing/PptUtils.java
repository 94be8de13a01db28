/*
 * Answers questions about the OfficeArt shape containers of a binary presentation by scanning
 * their direct child records: whether a group holds a placeholder of a given type, and the
 * rectangle of a shape, of a group or of a group's child space. It also maps the numeric codes of
 * shape properties to the engine's enums, and normalises angles. The code mappings fall back to a
 * default value for codes they do not list, and the pattern mapping picks the nearest preset. The
 * class holds no state.
 */
package com.lanrobex.drawing;

import java.util.List;

/**
 * Helpers of the binary presentation converters: placeholders and anchors of OfficeArt shape
 * containers, and the codes of OfficeArt shape properties as the engine's values.
 */
public final class PptUtils {

	private PptUtils() {
	}

	/**
	 * Only direct children that are containers themselves are looked at, through their client
	 * data, so shapes inside nested groups are not found. Client data that is a PlaceholderShape
	 * without a placeholder atom is passed over.
	 */
	private static boolean hasPlaceholder(EscherContainer group, int type) {
		List children = group.getChildRecords();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof EscherContainer) {
				ShapeChild data = ((EscherContainer) child).getClientData();
				if (data instanceof PlaceholderShape && ((PlaceholderShape) data).getPlaceholderAtom() != null
						&& ((PlaceholderShape) data).getPlaceholderAtom().getPlaceholderType() == type) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Type codes 0x07 to 0x0A are the same codes that toPlaceholderType maps to DateTime,
	 * SlideNumber, Footer and Header.
	 */
	public static boolean hasDatePlaceholder(EscherContainer group) {
		return hasPlaceholder(group, 0x07);
	}

	public static boolean hasSlideNumberPlaceholder(EscherContainer group) {
		return hasPlaceholder(group, 0x08);
	}

	public static boolean hasFooterPlaceholder(EscherContainer group) {
		return hasPlaceholder(group, 0x09);
	}

	public static boolean hasHeaderPlaceholder(EscherContainer group) {
		return hasPlaceholder(group, 0x0A);
	}

	/**
	 * Returns the first direct child that is a SlideAnchorRecord of the given type, or null for a
	 * null shape or no match. The record type is masked to 16 unsigned bits, so a type stored as a
	 * negative short such as 0xF010 still equals the int 0xF010.
	 */
	private static SlideAnchorRecord anchor(EscherContainer shape, int type) {
		if (shape == null) {
			return null;
		}
		List children = shape.getChildRecords();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof SlideAnchorRecord && (((SlideAnchorRecord) child).getRecordType() & 0xFFFF) == type) {
				return (SlideAnchorRecord) child;
			}
		}
		return null;
	}

	/**
	 * The rectangle of a shape: its client anchor on the slide, or its child anchor in a group.
	 */
	public static ShapeBounds getBounds(EscherContainer shape) {
		// An 0xF010 anchor wins over the container's child anchor. With neither of them, or with a
		// null shape, the result is an empty rectangle at the origin.
		SlideAnchorRecord anchor = anchor(shape, 0xF010);
		if (anchor != null) {
			return anchor.toBounds();
		}
		ChildAnchor child = shape == null ? null : shape.getChildAnchor();
		// Child anchors hold edges, so the size is right minus left and bottom minus top: left 100
		// and right 400 give a width of 300.
		return child == null ? new ShapeBounds(0, 0, 0, 0)
				: new ShapeBounds(child.getLeft(), child.getTop(), child.getRight() - child.getLeft(), child.getBottom() - child.getTop());
	}

	/**
	 * The group container's first child, when it is a container, is taken as the group's own
	 * shape. Otherwise the result is null, which anchor and getBounds turn into null or an empty
	 * rectangle.
	 */
	private static EscherContainer groupShape(EscherContainer group) {
		List children = group.getChildRecords();
		return children.size() > 0 && children.get(0) instanceof EscherContainer ? (EscherContainer) children.get(0) : null;
	}

	/**
	 * The coordinate space of a group's children (its group record).
	 */
	public static ShapeBounds getChildBounds(EscherContainer group) {
		// The 0xF009 anchor of the group's own shape gives the child space. When there is no such
		// record, the result is an empty rectangle.
		SlideAnchorRecord anchor = anchor(groupShape(group), 0xF009);
		return anchor == null ? new ShapeBounds(0, 0, 0, 0) : anchor.toBounds();
	}

	/**
	 * The rectangle of a group.
	 */
	public static ShapeBounds getGroupBounds(EscherContainer group) {
		return getBounds(groupShape(group));
	}

	/**
	 * Where the shape's text is, or null for a shape without a text box.
	 */
	public static ConnectionRef getConnectionRef(EscherContainer shape) {
		// Only a client text box that was read as ConnectionData counts. The guide id is set only
		// when there is text, and a ref with neither an outline reference nor text becomes null.
		ShapeChild textbox = shape.getClientTextbox();
		if (!(textbox instanceof ConnectionData)) {
			return null;
		}
		ConnectionData data = (ConnectionData) textbox;
		ConnectionRef ref = new ConnectionRef();
		ref.connectionSite = data.getOutlineRef();
		ref.text = data.getText();
		if (ref.text != null) {
			ref.guideId = new ColorRef(ref.text.getTextType());
		}
		return ref.connectionSite == null && ref.text == null ? null : ref;
	}

	public static PlaceholderType toPlaceholderType(int type) {
		switch (type) {
		// Several codes share one value: 0x02, 0x06, 0x0C, 0x0E and 0x12 all give Body. Unlisted
		// codes, including 0, give None.
		case 0x01: case 0x0D: case 0x11: return PlaceholderType.Title;
		case 0x02: case 0x06: case 0x0C: case 0x0E: case 0x12: return PlaceholderType.Body;
		case 0x03: case 0x0F: return PlaceholderType.CenteredTitle;
		case 0x04: case 0x10: return PlaceholderType.Subtitle;
		case 0x05: case 0x0B: return PlaceholderType.SlideImage;
		case 0x07: return PlaceholderType.DateTime;
		case 0x08: return PlaceholderType.SlideNumber;
		case 0x09: return PlaceholderType.Footer;
		case 0x0A: return PlaceholderType.Header;
		case 0x13: case 0x19: return PlaceholderType.Object;
		case 0x14: return PlaceholderType.Chart;
		case 0x15: return PlaceholderType.Table;
		case 0x16: return PlaceholderType.ClipArt;
		case 0x17: return PlaceholderType.Diagram;
		case 0x18: return PlaceholderType.Media;
		case 0x1A: return PlaceholderType.Picture;
		default: return PlaceholderType.None;
		}
	}

	public static PlaceholderSize toPlaceholderSize(int size) {
		// 1 gives Half and 2 gives Quarter; any other value, including 0 and negatives, gives
		// Full.
		return size == 1 ? PlaceholderSize.Half : size == 2 ? PlaceholderSize.Quarter : PlaceholderSize.Full;
	}

	/**
	 * The preset nearest to a pattern bitmap (an 8 x 8 monochrome bitmap) by its share of ink.
	 */
	public static ColorSchemeType toPatternType(byte[] bitmap) {
		// Only every fourth byte of the last 32 bytes is counted, 8 bytes and 64 bits in all, and
		// ink is their set bits. A shorter array is read from its start, so fewer bytes count. A
		// null or empty array gives 0 bits, hence 50 percent and Pct50.
		int ink = 0;
		int bits = 0;
		int start = bitmap == null ? 0 : Math.max(0, bitmap.length - 32);
		for (int i = start; bitmap != null && i < bitmap.length; i += 4) {
			ink += Integer.bitCount(bitmap[i] & 0xFF);
			bits += 8;
		}
		// The percentage is the share of unset bits: 16 set bits out of 64 give 100 - 1600 / 64 =
		// 75, which picks Pct75.
		int percent = bits == 0 ? 50 : 100 - ink * 100 / bits;
		ColorSchemeType[] steps = {ColorSchemeType.Pct5, ColorSchemeType.Pct10, ColorSchemeType.Pct20, ColorSchemeType.Pct25,
				ColorSchemeType.Pct30, ColorSchemeType.Pct40, ColorSchemeType.Pct50, ColorSchemeType.Pct60, ColorSchemeType.Pct70,
				ColorSchemeType.Pct75, ColorSchemeType.Pct80, ColorSchemeType.Pct90};
		int[] values = {5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90};
		int best = 0;
		// The comparison is strict, so a tie keeps the earlier, smaller step: 15 percent is 5 away
		// from both 10 and 20 and gives Pct10.
		for (int i = 1; i < values.length; i++) {
			if (Math.abs(values[i] - percent) < Math.abs(values[best] - percent)) {
				best = i;
			}
		}
		return steps[best];
	}

	public static CompoundLine toCompoundLine(int style) {
		switch (style) {
		case 1: return CompoundLine.DOUBLE_LINES;
		case 2: return CompoundLine.THICK_THIN_LINES;
		case 3: return CompoundLine.THIN_THICK_LINES;
		case 4: return CompoundLine.THIN_THICK_THIN_LINES;
		default: return CompoundLine.SINGLE_LINE;
		}
	}

	public static DashPatternValue toDashStyle(int dash) {
		switch (dash) {
		case 1: return DashPatternValue.THREE_ONE;
		case 2: return DashPatternValue.ONE_ONE;
		case 3: return DashPatternValue.THREE_ONE_ONE_ONE;
		case 4: return DashPatternValue.THREE_ONE_ONE_ONE_ONE_ONE;
		case 5: return DashPatternValue.ONE_THREE;
		case 6: return DashPatternValue.FOUR_THREE;
		case 7: return DashPatternValue.EIGHT_THREE;
		case 8: return DashPatternValue.FOUR_THREE_ONE_THREE;
		case 9: return DashPatternValue.EIGHT_THREE_ONE_THREE;
		case 10: return DashPatternValue.EIGHT_THREE_ONE_THREE_ONE_THREE;
		default: return DashPatternValue.ONE;
		}
	}

	public static ArrowHead toArrowHead(int style) {
		switch (style) {
		case 1: return ArrowHead.TRIANGLE;
		case 2: return ArrowHead.STEALTH;
		case 3: return ArrowHead.DIAMOND;
		case 4: return ArrowHead.OVAL;
		case 5: return ArrowHead.ARROW;
		default: return ArrowHead.NONE;
		}
	}

	public static LineEndSize toLineEndSize(int width) {
		// 0 gives Small, 2 gives Large and any other width gives Medium. toArrowSize applies the
		// same rule to lengths.
		return width == 0 ? LineEndSize.Small : width == 2 ? LineEndSize.Large : LineEndSize.Medium;
	}

	public static ArrowSize toArrowSize(int length) {
		return length == 0 ? ArrowSize.Small : length == 2 ? ArrowSize.Large : ArrowSize.Medium;
	}

	public static LineJoin toLineJoin(int join) {
		// 0 gives Bevel and 1 gives Miter; every other value, negative ones included, gives Round.
		// toLineCap follows the same pattern with Round, Square and Flat.
		return join == 0 ? LineJoin.Bevel : join == 1 ? LineJoin.Miter : LineJoin.Round;
	}

	public static LineCap toLineCap(int cap) {
		return cap == 0 ? LineCap.Round : cap == 1 ? LineCap.Square : LineCap.Flat;
	}

	public static TextDirection toTextDirection(int flow) {
		switch (flow) {
		case 1: return TextDirection.Vertical;
		case 2: return TextDirection.Vertical270;
		case 3: return TextDirection.EastAsianVertical;
		default: return TextDirection.Horizontal;
		}
	}

	public static ColorMode toColorMode(int mode) {
		// The code is taken as an ordinal of ColorMode, so the order of that enum's constants
		// decides the result. Codes outside its range give Automatic.
		ColorMode[] modes = ColorMode.values();
		return mode >= 0 && mode < modes.length ? modes[mode] : ColorMode.Automatic;
	}

	/**
	 * The angle in [0, 360).
	 */
	public static float normalizeAngle(float degrees) {
		// Java's % keeps the sign of the dividend, so -90 stays -90 and is then moved to 270, and
		// 720 becomes 0.
		float angle = degrees % 360F;
		return angle < 0 ? angle + 360F : angle;
	}
}
