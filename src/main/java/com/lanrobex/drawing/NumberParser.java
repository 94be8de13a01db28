package com.lanrobex.drawing;

import android.graphics.Color;

import java.util.Locale;

/**
 * Reads the values of VML shapes (lengths, colors, opacities, angles, position keywords) and
 * builds the property model of a VML shape node: fill, outline, lock, transform and the common
 * properties.
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * A CSS length of a VML style in twips (unit 2): "72pt" and "1in" give 1440. A number without
	 * a unit is a coordinate of the parent group and comes back as written.
	 */
	public static long parseLong(String text) {
		return Math.round(toUnits(text, 1440.0));
	}

	/**
	 * A VML length in EMUs (unit 3): "1pt" gives 12700. A number without a unit comes back as
	 * written.
	 */
	public static long parseLength(String text) {
		return Math.round(toUnits(text, 914400.0));
	}

	/**
	 * The length in the unit that perInch of make an inch; 0 for null or an empty text.
	 */
	private static double toUnits(String text, double perInch) {
		if (text == null) {
			return 0;
		}
		String s = text.trim().toLowerCase(Locale.ROOT);
		if (s.length() == 0) {
			return 0;
		}
		double factor;
		String number;
		if (s.endsWith("pt")) {
			factor = perInch / 72.0;
		} else if (s.endsWith("in")) {
			factor = perInch;
		} else if (s.endsWith("cm")) {
			factor = perInch / 2.54;
		} else if (s.endsWith("mm")) {
			factor = perInch / 25.4;
		} else if (s.endsWith("pc")) {
			factor = perInch / 6.0;
		} else if (s.endsWith("px")) {
			factor = perInch / 96.0;
		} else if (s.endsWith("emu")) {
			number = s.substring(0, s.length() - 3);
			return parseNumberText(number) * perInch / 914400.0;
		} else {
			return parseNumberText(s);
		}
		number = s.substring(0, s.length() - 2);
		return parseNumberText(number) * factor;
	}

	private static double parseNumberText(String text) {
		String s = text.trim();
		if (s.length() == 0) {
			return 0;
		}
		// A fixed-point value ("65536f" = 1).
		if (s.endsWith("f")) {
			return Double.parseDouble(s.substring(0, s.length() - 1)) / 65536.0;
		}
		return Double.parseDouble(s);
	}

	/**
	 * A number as written ("45", "-90", "5898240fd" = 90 in 1/65536 degree); 0 for null.
	 */
	public static double parseDouble(String text) {
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		String s = text.trim();
		if (s.endsWith("fd")) {
			return Double.parseDouble(s.substring(0, s.length() - 2)) / 65536.0;
		}
		return parseNumberText(s);
	}

	/**
	 * An angle of an arc (startangle, endangle) in degrees.
	 */
	public static double parseAngle(String text) {
		return parseDouble(text);
	}

	/**
	 * An integer attribute such as the angle of a gradient fill; 0 when it is absent.
	 */
	public static int toInt(String text) {
		return (int) Math.round(parseDouble(text));
	}

	/**
	 * A gradient stop position of a colors list ("0", ".5", "32768f", "50%") in thousandths of a
	 * percent of the gradient's length: ".5" gives 50000.
	 */
	public static float toFloat(String text) {
		String s = text.trim();
		if (s.endsWith("%")) {
			return (float) (Double.parseDouble(s.substring(0, s.length() - 1)) * 1000.0);
		}
		return (float) (parseNumberText(s) * 100000.0);
	}

	/**
	 * A plain number of a path or a coordinate list, rounded.
	 */
	public static long parseNumber(String text) {
		return Math.round(parseDouble(text));
	}

	/**
	 * A VML color as opaque ARGB: "#4F81BD", "#4f81bd [3204]" (the bracket names the scheme slot
	 * the value was taken from), "#fc0" or a color name. An unknown color gives black.
	 */
	public static int parseColor(String text) {
		if (text == null) {
			return 0xFF000000;
		}
		String s = text.trim();
		int bracket = s.indexOf('[');
		if (bracket >= 0) {
			s = s.substring(0, bracket).trim();
		}
		int space = s.indexOf(' ');
		if (space > 0) {
			s = s.substring(0, space);
		}
		try {
			if (s.startsWith("#")) {
				String hex = s.substring(1);
				if (hex.length() == 3) {
					hex = new StringBuilder().append(hex.charAt(0)).append(hex.charAt(0)).append(hex.charAt(1))
							.append(hex.charAt(1)).append(hex.charAt(2)).append(hex.charAt(2)).toString();
				}
				return 0xFF000000 | (Integer.parseInt(hex, 16) & 0xFFFFFF);
			}
			return 0xFF000000 | Color.parseColor(s.toLowerCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return 0xFF000000;
		}
	}

	/**
	 * An opacity ("0.5", "50%", "32768f") in thousandths of a percent: 100000 is opaque.
	 */
	public static int parseOpacity(String text) {
		String s = text.trim();
		double fraction;
		if (s.endsWith("%")) {
			fraction = Double.parseDouble(s.substring(0, s.length() - 1)) / 100.0;
		} else {
			fraction = parseNumberText(s);
		}
		return (int) Math.round(Math.max(0.0, Math.min(1.0, fraction)) * 100000);
	}

	/**
	 * A crop edge of a picture ("0.1", "6554f") in thousandths of a percent.
	 */
	public static double parseCrop(String text) {
		return parseNumberText(text) * 100000.0;
	}

	/**
	 * The focus of a gradient fill in percent: "50%" gives 50, "-100%" gives -100.
	 */
	public static int parseFocus(String text) {
		String s = text.trim();
		if (s.endsWith("%")) {
			s = s.substring(0, s.length() - 1);
		}
		return (int) Math.round(Double.parseDouble(s));
	}

	public static TextWrapSide parseTextWrapSide(String side) {
		for (TextWrapSide value : TextWrapSide.values()) {
			if (value.getLabel().equalsIgnoreCase(side.trim())) {
				return value;
			}
		}
		return TextWrapSide.Both;
	}

	public static HorizontalAlignment parseHorizontalAlignment(String text) {
		for (HorizontalAlignment value : HorizontalAlignment.values()) {
			if (value.getLabel().equalsIgnoreCase(text.trim())) {
				return value;
			}
		}
		return HorizontalAlignment.Absolute;
	}

	public static VerticalAnchorAlignment parseVerticalAlignment(String text) {
		for (VerticalAnchorAlignment value : VerticalAnchorAlignment.values()) {
			if (value.getLabel().equalsIgnoreCase(text.trim())) {
				return value;
			}
		}
		return VerticalAnchorAlignment.Absolute;
	}

	/**
	 * mso-position-horizontal-relative: margin, page, text (the column), char, and the margin
	 * areas.
	 */
	public static HorizontalRelativeTo parseHorizontalRelativeTo(String text) {
		String s = text.trim();
		if ("margin".equals(s)) {
			return HorizontalRelativeTo.Margin;
		} else if ("page".equals(s)) {
			return HorizontalRelativeTo.Page;
		} else if ("char".equals(s)) {
			return HorizontalRelativeTo.Character;
		} else if ("left-margin-area".equals(s)) {
			return HorizontalRelativeTo.LeftMargin;
		} else if ("right-margin-area".equals(s)) {
			return HorizontalRelativeTo.RightMargin;
		} else if ("inner-margin-area".equals(s)) {
			return HorizontalRelativeTo.InsideMargin;
		} else if ("outer-margin-area".equals(s)) {
			return HorizontalRelativeTo.OutsideMargin;
		}
		return HorizontalRelativeTo.Column;
	}

	/**
	 * mso-position-vertical-relative: margin, page, text (the paragraph), line, and the margin
	 * areas.
	 */
	public static VerticalRelativeTo parseVerticalRelativeTo(String text) {
		String s = text.trim();
		if ("margin".equals(s)) {
			return VerticalRelativeTo.Margin;
		} else if ("page".equals(s)) {
			return VerticalRelativeTo.Page;
		} else if ("line".equals(s)) {
			return VerticalRelativeTo.Line;
		} else if ("top-margin-area".equals(s)) {
			return VerticalRelativeTo.TopMargin;
		} else if ("bottom-margin-area".equals(s)) {
			return VerticalRelativeTo.BottomMargin;
		} else if ("inner-margin-area".equals(s)) {
			return VerticalRelativeTo.InsideMargin;
		} else if ("outer-margin-area".equals(s)) {
			return VerticalRelativeTo.OutsideMargin;
		}
		return VerticalRelativeTo.Paragraph;
	}

	/**
	 * The id, type and name of a shape. The name is the shape's title (o:title) or else the name
	 * of its shape type.
	 */
	public static void applyCommonProperties(ShapeProperty.ShapeBuilder builder, DocxReaderSink writer, String id,
			String title, String typeName, short type) {
		if (id != null) {
			builder.shapeId = new StringProperty(id);
		}
		builder.shapeType = IntProperty.valueOf(type);
		builder.shapeName = new StringProperty(title != null ? title : typeName);
	}

	/**
	 * The style context of a shape's fill: the theme the document's shapes take their gradient
	 * stops from. The document gives no theme as DOM nodes, so the context carries none.
	 */
	public static ShapeLayout createLayout(DocxReaderSink writer, Shadow shadow, VmlStyle styleMap) {
		return new ShapeLayout();
	}

	public static FillProperty createFill(DocxReaderSink writer, Hyperlink fill, short shapeType, String filled,
			Picture imageData, String fillColor, ShapeKind kind, ShapeLayout layout) {
		return new FillBuilder(writer, imageData, shapeType, filled, fill, fillColor, kind, layout).getFill();
	}

	/**
	 * closed marks a path outline whose ends meet (it gets round joins); null when unknown.
	 */
	public static LineProperty createLine(DocxReaderSink writer, short lineType, VmlStrokeNode stroke, String stroked,
			String strokeColor, String strokeWeight, Boolean closed) {
		return new LineStyleConverter(writer, lineType, stroke, strokeWeight, stroked, strokeColor, closed)
				.getOutline();
	}

	public static LockProperty createLock(LockData lock) {
		return new ToggleFlagsConverter(lock).getShadow();
	}

	public static TransformProperty createTransform(String style, Shadow wrap, OutlineGroup anchorLock,
			boolean isGroup, ShapeData data) {
		return new VmlTransformSource(style, wrap, anchorLock, isGroup, data).getTextFill();
	}

	/**
	 * The path a custom shape is drawn from: its own path attribute.
	 */
	public static String resolvePath(VmlShape shape, TransformProperty transform) {
		return shape.path;
	}
}
