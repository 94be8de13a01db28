package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The handler for color elements.
 */
public final class ColorElement extends TerminalElement {
	private WeakReference colorOwner;
	protected ColorListener listener;

	public ColorElement(String localName, ColorListener listener,
			ThemeModel colorOwner) {
		super(localName);
		if (colorOwner != null) {
			this.colorOwner = new WeakReference(colorOwner);
			this.listener = listener;
		}
	}

	/**
	 * Create a color given the components to a color. If <code>theme</code>
	 * and <code>themeColor</code> are both given, the shaded theme color is
	 * returned. Otherwise the color comes from <code>rgb</code>: the automatic
	 * color for "auto", or <code>null</code> if <code>rgb</code> is null.
	 * 
	 * @param themeColor
	 *            The theme color name.
	 * @param themeTint
	 *            The color tint for this color (optional).
	 * @param themeShade
	 *            The color shade for this color, used only without a tint
	 *            (optional).
	 * @param rgb
	 *            The RGB triple, e.g. "FF0000", or "auto".
	 * @param theme
	 *            The theme model for extracting the shaded color.
	 * @return The color, or <code>null</code>.
	 */
	public static ColorProperty createColor(String themeColor,
			String themeTint, String themeShade, String rgb, ThemeModel theme) {
		ColorProperty val = null;
		if ((theme == null) || (themeColor == null)) {
			return rgb != null ? rgb.compareTo("auto") != 0 ? new ColorProperty(
					0xFF000000 | ColorUtils.parseRgb(rgb)) : ColorProperty.AUTO
					: null;
		}
		int shade = 255;
		int tint = 0;
		if (themeTint == null) {
			if (themeShade != null) {
				shade = ColorUtils.parseHexByte(themeShade);
			}
		} else {
			tint = ColorUtils.parseHexByte(themeTint);
		}
		ColorProperty result = theme.getShadedColor(themeColor, shade, tint);
		val = new ThemeColorValue(0xFF000000 | result.getValue(), themeColor,
				shade, tint);
		return val;
	}

	/**
	 * Parse a color from the attributes. A theme color is read from
	 * <b>themeColor</b> when both <b>themeTint</b> and <b>themeShade</b> are
	 * present; the <code>name</code> attribute, if present, overrides it.
	 * 
	 * @param attrs
	 *            The attributes to scan.
	 * @param parser
	 *            The current parser instance.
	 * @param name
	 *            The attribute name to use, e.g. "val", "color".
	 * @param content
	 *            The color theme model used to calculate the shaded color;
	 *            without it no color is read.
	 * @return The color value, or <code>null</code> if none was found.
	 */
	public static ColorProperty parseColorAttribute(Attributes attrs,
			XmlStreamParser parser, String name, ThemeModel content) {
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		ColorProperty rs = null;
		if (content != null) {
			String themeColor = attrs.getValue(prefix + "themeColor");
			if (themeColor != null) {
				String themeTint = attrs.getValue(prefix + "themeTint");
				String themeShade = attrs.getValue(prefix + "themeShade");
				if ((themeTint != null) && (themeShade != null)) {
					int tint = ColorUtils.parseHexByte(themeTint);
					int shade = ColorUtils.parseHexByte(themeShade);
					ColorProperty result = content.getShadedColor(themeColor,
							shade, tint);
					rs = new ThemeColorValue(result.getValue(), themeColor,
							shade, tint);
				}
			}
			themeColor = attrs.getValue(prefix + name);
			if (themeColor != null) {
				rs = ColorProperty.AUTO;
				if (themeColor.compareTo("auto") != 0) {
					rs = new ColorProperty(ColorUtils.parseRgb(themeColor));
				}
			}
		}
		return rs;
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		if (!ElementDefinition.matches(localName, getName(), parser,
				getNamespace(parser))) {
			throw new XmlParseException();
		}
		if (this.listener != null) {
			ColorProperty val = parseColorAttribute(attrs, parser, "val",
					(ThemeModel) this.colorOwner.get());
			ExtraPartHolder holder = val == null ? new ExtraPartHolder()
					: new ExtraPartHolder(val);
			this.listener.setColor(holder);
		}
	}
}
