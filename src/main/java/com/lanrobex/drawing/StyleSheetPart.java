/*
 * Reads a styles part as a stream of start and end callbacks, turning each cell format of cellXfs
 * into a CellFormat appended to the workbook's formats. Number formats, fonts, fills and borders
 * are collected first into maps and lists in document order, and each xf looks them up by index
 * when it starts, so those lists must be complete before cellXfs is read. The fields from current
 * to diagonalDown are scratch state shared across elements: they are reset when a font, fill,
 * border, edge or xf starts and consumed in endItem when it ends. startItem returns a SheetElement
 * for the elements whose children it goes on to handle, and readColor turns every colour element
 * into opaque ARGB.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads the styles part into the workbook's cell formats: each cell format (xf) gets its number
 * format, font, fill and borders from the lists it names by index, and its alignment. Colours
 * are given as RGB, as an indexed colour, or as a theme colour with a tint.
 */
final class StyleSheetPart extends SpreadsheetPart {

	/** Theme colour indices in a styles part: 0 and 1 are the light and dark first colours. */
	private static final String[] THEME_COLORS = { "lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "accent3",
			"accent4", "accent5", "accent6", "hlink", "folHlink" };
	/** The colours of the default theme, for a package without a theme part. */
	private static final int[] DEFAULT_THEME = { 0xFFFFFF, 0x000000, 0xEEECE1, 0x1F497D, 0x4F81BD, 0xC0504D, 0x9BBB59,
			0x8064A2, 0x4BACC6, 0xF79646, 0x0000FF, 0x800080 };
	/**
	 * The index order matters: endItem maps start (5) to LEFT, end (6) to RIGHT and diagonal (4)
	 * to the diagonal flags, and passes the indices of left, top, right and bottom straight to
	 * setBorder as the side.
	 */
	private static final String[] EDGES = { "left", "top", "right", "bottom", "diagonal", "start", "end" };

	private final ThemeModel theme;
	private final Workbook workbook;
	private final Map<Integer, String> numberFormats = new HashMap<Integer, String>();
	private final List<CellFormat> fonts = new ArrayList<CellFormat>();
	private final List<Integer> fills = new ArrayList<Integer>();
	private final List<CellFormat> borders = new ArrayList<CellFormat>();

	private final SheetElement font = new SheetElement(this, "font");
	private final SheetElement fill = new SheetElement(this, "fill");
	private final SheetElement patternFill = new SheetElement(this, "patternFill");
	private final SheetElement gradientFill = new SheetElement(this, "gradientFill");
	private final SheetElement stop = new SheetElement(this, "stop");
	private final SheetElement border = new SheetElement(this, "border");
	private final SheetElement[] edges = new SheetElement[EDGES.length];
	private final SheetElement xf = new SheetElement(this, "xf");

	/**
	 * The format being built by the open font, border or xf element; fonts, borders and xfs each
	 * replace it when they start.
	 */
	private CellFormat current;
	private String pattern;
	private int foreground;
	private int background;
	private int edge;
	private String edgeStyle;
	private int edgeColor;
	private boolean diagonalUp;
	private boolean diagonalDown;

	StyleSheetPart(ZipFile zip, String path, ThemeModel theme, Workbook workbook) {
		super(zip, path, "styleSheet");
		this.theme = theme;
		this.workbook = workbook;
		for (int i = 0; i < EDGES.length; i++) {
			edges[i] = new SheetElement(this, EDGES[i]);
		}
	}

	@Override
	final ElementDefinition startItem(String parent, String name, Attributes attrs) {
		if (parent.equals("styleSheet")) {
			if (name.equals("numFmts") || name.equals("fonts") || name.equals("fills") || name.equals("borders")
					|| name.equals("cellXfs")) {
				return new SheetElement(this, name);
			}
		} else if (parent.equals("numFmts") && name.equals("numFmt")) {
			// An unparsable numFmtId puts the code under -1.
			numberFormats.put(parseInt(attrs.getValue("numFmtId"), -1), attrs.getValue("formatCode"));
		} else if (parent.equals("fonts") && name.equals("font")) {
			current = new CellFormat();
			return font;
		} else if (parent.equals("font")) {
			readFont(name, attrs);
		} else if (parent.equals("fills") && name.equals("fill")) {
			// The fill state is shared across fills, so it is cleared here; a fill with no
			// patternFill child keeps pattern null and fillColor gives 0.
			pattern = null;
			foreground = 0;
			background = 0;
			return fill;
		} else if (parent.equals("fill") && name.equals("patternFill")) {
			pattern = attrs.getValue("patternType");
			if (pattern == null) {
				pattern = "solid";
			}
			return patternFill;
		} else if (parent.equals("patternFill")) {
			if (name.equals("fgColor")) {
				foreground = readColor(attrs);
			} else if (name.equals("bgColor")) {
				background = readColor(attrs);
			}
		} else if (parent.equals("fill") && name.equals("gradientFill")) {
			pattern = "gradient";
			return gradientFill;
		} else if (parent.equals("gradientFill") && name.equals("stop")) {
			return stop;
		} else if (parent.equals("stop") && name.equals("color") && foreground == 0) {
			// A gradient shows as its first colour.
			foreground = readColor(attrs);
		} else if (parent.equals("borders") && name.equals("border")) {
			current = new CellFormat();
			// Read on the border, because these flags decide which diagonals the single diagonal
			// edge element draws.
			diagonalUp = parseBoolean(attrs.getValue("diagonalUp"), false);
			diagonalDown = parseBoolean(attrs.getValue("diagonalDown"), false);
			return border;
		} else if (parent.equals("border")) {
			for (int i = 0; i < EDGES.length; i++) {
				if (EDGES[i].equals(name)) {
					edge = i;
					edgeStyle = attrs.getValue("style");
					// Cleared so that an edge with no color child keeps the automatic colour 0
					// rather than the previous edge's.
					edgeColor = 0;
					return edges[i];
				}
			}
		} else if (name.equals("color") && current != null && isEdge(parent)) {
			edgeColor = readColor(attrs);
		} else if (parent.equals("cellXfs") && name.equals("xf")) {
			// The indices are resolved at once, so fonts, fills and borders must already have been
			// read.
			current = readXf(attrs);
			return xf;
		} else if (parent.equals("xf") && name.equals("alignment")) {
			readAlignment(attrs);
		}
		// Elements not matched above get null.
		return null;
	}

	private static boolean isEdge(String name) {
		for (int i = 0; i < EDGES.length; i++) {
			if (EDGES[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	final void endItem(String name) {
		if (name.equals("font")) {
			fonts.add(current);
		} else if (name.equals("fill")) {
			fills.add(fillColor());
		} else if (name.equals("border")) {
			borders.add(current);
		} else if (name.equals("xf")) {
			workbook.formats.add(current);
		} else if (isEdge(name)) {
			int side = edge == 5 ? CellFormat.LEFT : edge == 6 ? CellFormat.RIGHT : edge;
			// The diagonal edge gives the same style and colour to each diagonal whose flag is
			// set, and to none when neither is.
			if (side == 4) {
				if (diagonalDown) {
					current.setBorder(CellFormat.DIAGONAL_DOWN, edgeStyle, edgeColor);
				}
				if (diagonalUp) {
					current.setBorder(CellFormat.DIAGONAL_UP, edgeStyle, edgeColor);
				}
			} else {
				current.setBorder(side, edgeStyle, edgeColor);
			}
		}
	}

	private void readFont(String name, Attributes attrs) {
		String val = attrs.getValue("val");
		if (name.equals("b")) {
			// b, i and strike with no val attribute count as on.
			current.bold = parseBoolean(val, true);
		} else if (name.equals("i")) {
			current.italic = parseBoolean(val, true);
		} else if (name.equals("strike")) {
			current.strikeout = parseBoolean(val, true);
		} else if (name.equals("u")) {
			// u with no val means underline; any value but none counts as underlined.
			current.underline = val == null || !val.equals("none");
		} else if (name.equals("sz")) {
			current.fontSize = (float) parseDouble(val, 11);
		} else if (name.equals("name")) {
			current.fontName = val;
		} else if (name.equals("color")) {
			current.fontColor = readColor(attrs);
		}
	}

	/**
	 * The colour a fill shows: a solid fill its foreground, a pattern its foreground mixed into
	 * its background by how much of the cell the pattern covers; 0 for no fill.
	 */
	private int fillColor() {
		if (pattern == null || pattern.equals("none")) {
			return 0;
		}
		if (pattern.equals("solid") || pattern.equals("gradient")) {
			// An automatic foreground on a solid or gradient fill shows as opaque black.
			return foreground != 0 ? foreground : 0xff000000;
		}
		int fore = foreground != 0 ? foreground : 0xff000000;
		int back = background != 0 ? background : 0xffffffff;
		// share is the foreground's fraction per channel, and patterns not named here get 0.5.
		// Example: gray125 with automatic colours mixes black into white: round(0 × 0.125 + 255 ×
		// 0.875) = 223 per channel, giving 0xFFDFDFDF.
		float share = pattern.equals("gray0625") ? 0.0625f : pattern.equals("gray125") ? 0.125f
				: pattern.equals("lightGray") ? 0.25f : pattern.equals("darkGray") ? 0.75f : 0.5f;
		int color = 0xff000000;
		// Shifts 0, 8 and 16 take the blue, green and red bytes; alpha stays 0xff from the
		// starting value.
		for (int shift = 0; shift < 24; shift += 8) {
			int f = (fore >> shift) & 0xff;
			int b = (back >> shift) & 0xff;
			color |= Math.round(f * share + b * (1 - share)) << shift;
		}
		return color;
	}

	private CellFormat readXf(Attributes attrs) {
		CellFormat format = new CellFormat();
		// A missing numFmtId means 0, and a code from the numFmts element takes precedence over
		// the built-in one for the same id.
		int numFmtId = parseInt(attrs.getValue("numFmtId"), 0);
		String code = numberFormats.get(numFmtId);
		format.numberFormat = code != null ? code : ValueFormatter.builtIn(numFmtId);
		int fontId = parseInt(attrs.getValue("fontId"), 0);
		// An index outside the collected list gives a null font or borders and a fill of 0.
		format.setFont(fontId >= 0 && fontId < fonts.size() ? fonts.get(fontId) : null);
		int fillId = parseInt(attrs.getValue("fillId"), 0);
		format.fillColor = fillId >= 0 && fillId < fills.size() ? fills.get(fillId) : 0;
		int borderId = parseInt(attrs.getValue("borderId"), 0);
		format.setBorders(borderId >= 0 && borderId < borders.size() ? borders.get(borderId) : null);
		return format;
	}

	private void readAlignment(Attributes attrs) {
		String horizontal = attrs.getValue("horizontal");
		if (horizontal != null) {
			// fill and justify are drawn as left and centerContinuous and distributed as centre;
			// any other value leaves the alignment as it was.
			if (horizontal.equals("left") || horizontal.equals("fill") || horizontal.equals("justify")) {
				current.horizontalAlignment = CellLayout.LEFT;
			} else if (horizontal.equals("center") || horizontal.equals("centerContinuous")
					|| horizontal.equals("distributed")) {
				current.horizontalAlignment = CellLayout.CENTER;
			} else if (horizontal.equals("right")) {
				current.horizontalAlignment = CellLayout.RIGHT;
			}
		}
		String vertical = attrs.getValue("vertical");
		if (vertical != null) {
			// Any vertical value other than top or bottom is drawn as middle.
			current.verticalAlignment = vertical.equals("top") ? CellLayout.TOP
					: vertical.equals("bottom") ? CellLayout.BOTTOM : CellLayout.MIDDLE;
		}
		// These are set on every alignment element, so a missing attribute resets them to false
		// and 0.
		current.wrapText = parseBoolean(attrs.getValue("wrapText"), false);
		current.indent = parseInt(attrs.getValue("indent"), 0);
	}

	/**
	 * A colour element's colour as opaque ARGB; 0 for the automatic colour.
	 */
	private int readColor(Attributes attrs) {
		int color = 0;
		String rgb = attrs.getValue("rgb");
		String themeIndex = attrs.getValue("theme");
		String indexed = attrs.getValue("indexed");
		if (rgb != null) {
			try {
				// Parsed as a long, since an eight-digit ARGB value overflows int, and the alpha
				// is forced to ff; for example FF0000 gives 0xFFFF0000. Unparsable text falls back
				// to the automatic 0.
				color = 0xff000000 | (int) Long.parseLong(rgb, 16);
			} catch (NumberFormatException e) {
				color = 0;
			}
		} else if (themeIndex != null) {
			int index = parseInt(themeIndex, -1);
			// A theme index outside 0 to 11 leaves the colour automatic.
			if (index >= 0 && index < THEME_COLORS.length) {
				ArgbColor c = theme != null ? theme.getColor(THEME_COLORS[index]) : null;
				// The theme part's colour is preferred, and the built-in table is used when there
				// is no theme or it lacks the name.
				color = c != null ? 0xff000000 | c.getArgb() : 0xff000000 | DEFAULT_THEME[index];
			}
		} else if (indexed != null) {
			color = CellFormat.indexedColor(parseInt(indexed, -1));
		}
		// Tint applies only to a real colour, so the automatic 0 stays 0; a missing tint means 0.
		if (color != 0) {
			color = CellFormat.tint(color, parseDouble(attrs.getValue("tint"), 0));
		}
		return color;
	}
}
