package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The theme that the shapes of a master, its layouts and slides are drawn against: the colours of
 * its scheme and its fill, background and line styles, which shape styles and backgrounds refer
 * to by index (fill styles from 1, background fill styles from 1001), and its major and minor
 * fonts.
 */
public final class SlideTheme implements PropertyContext, ColorScheme {

	/**
	 * The colours of the default theme, for elements without one.
	 */
	public static final ColorScheme DEFAULT_COLORS = defaultColors();

	private final PresentationContext presentation;

	private final ColorScheme colors;

	public final List<Fill> fillStyles = new ArrayList<Fill>();

	public final List<Fill> backgroundFillStyles = new ArrayList<Fill>();

	public final List<StylePropertySet> lineStyles = new ArrayList<StylePropertySet>();

	public String majorFont;

	public String minorFont;

	public SlideTheme(PresentationContext presentation, ColorScheme colors) {
		this.presentation = presentation;
		this.colors = colors;
	}

	private static ColorScheme defaultColors() {
		FixedColorScheme scheme = new FixedColorScheme();
		scheme.dark1 = DrawingColor.fromArgbHex(0xFF000000);
		scheme.light1 = DrawingColor.fromArgbHex(0xFFFFFFFF);
		scheme.dark2 = DrawingColor.fromArgbHex(0xFF1F497D);
		scheme.light2 = DrawingColor.fromArgbHex(0xFFEEECE1);
		scheme.accent1 = DrawingColor.fromArgbHex(0xFF4F81BD);
		scheme.accent2 = DrawingColor.fromArgbHex(0xFFC0504D);
		scheme.accent3 = DrawingColor.fromArgbHex(0xFF9BBB59);
		scheme.accent4 = DrawingColor.fromArgbHex(0xFF8064A2);
		scheme.accent5 = DrawingColor.fromArgbHex(0xFF4BACC6);
		scheme.accent6 = DrawingColor.fromArgbHex(0xFFF79646);
		scheme.hyperlink = DrawingColor.fromArgbHex(0xFF0000FF);
		scheme.hyperlinkFollowed = DrawingColor.fromArgbHex(0xFF800080);
		return withDefaultMap(scheme);
	}

	/**
	 * The colours with the default colour map: Text1/Text2 are Dark1/Dark2, Background1/2
	 * Light1/Light2 (a theme's own scheme only has the twelve slots).
	 */
	public static ColorScheme withDefaultMap(final ColorScheme scheme) {
		return new ColorScheme() {
			@Override
			public DrawingColor getColor(SchemeColor slot) {
				switch (slot) {
				case Text1:
					return scheme.getColor(SchemeColor.Dark1);
				case Text2:
					return scheme.getColor(SchemeColor.Dark2);
				case Background1:
					return scheme.getColor(SchemeColor.Light1);
				case Background2:
					return scheme.getColor(SchemeColor.Light2);
				default:
					return scheme.getColor(slot);
				}
			}
		};
	}

	@Override
	public final DrawingColor getColor(SchemeColor slot) {
		return colors.getColor(slot);
	}

	/**
	 * A fill style by reference index: 1 to 999 the fill styles, 1001 and up the background fill
	 * styles; null for 0 or an index past the list.
	 */
	@Override
	public final PropertyValue getValue(int index) {
		return getFill(index);
	}

	@Override
	public final Fill getFill(int index) {
		List<Fill> list = index > 1000 ? backgroundFillStyles : fillStyles;
		int i = (index > 1000 ? index - 1000 : index) - 1;
		return i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/**
	 * A line style by reference index, from 1.
	 */
	@Override
	public final StyleProperties getStyle(int index) {
		return getElement(index);
	}

	@Override
	public final StylePropertySet getElement(int index) {
		return index >= 1 && index <= lineStyles.size() ? lineStyles.get(index - 1) : null;
	}

	@Override
	public final StyleProperties getMinorFont(Locale locale, ScriptType script) {
		return font(minorFont);
	}

	@Override
	public final StyleProperties getMajorFont(Locale locale, ScriptType script) {
		return font(majorFont);
	}

	private static StyleProperties font(String name) {
		if (name == null) {
			return null;
		}
		PropertyTypes font = new PropertyTypes();
		font.put(1701, new StringValue(name));
		return font;
	}

	public final PresentationContext getPresentation() {
		return presentation;
	}
}
