/*
 * Maps an OfficeArt or VML shape type number to a type name, and a type name to a preset geometry
 * name. Types 0 to 135 are found by index in TYPES, and a few higher types by key in LATER_TYPES.
 * PRESETS joins both tables by name, so presetName can go from the name typeName returns to a
 * preset. The tables are filled once in static initializers and only read afterwards, and typeName
 * and presetName fall back to NotPrimitive or Rect rather than returning null.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the shape types of VML and OfficeArt (o:spt, the shape type record): the type's own
 * name and the preset geometry that draws it, in the form the preset geometries are looked up by
 * ("Rect", "RoundRect", "Ellipse" ...).
 */
public final class ShapeTypeNames {

	/**
	 * Index = shape type; each entry is the type's name and the preset geometry that draws it.
	 */
	private static final String[][] TYPES = {
			{ "NotPrimitive", "rect" }, { "Rectangle", "rect" }, { "RoundRectangle", "roundRect" },
			{ "Ellipse", "ellipse" }, { "Diamond", "diamond" }, { "IsocelesTriangle", "triangle" },
			{ "RightTriangle", "rtTriangle" }, { "Parallelogram", "parallelogram" }, { "Trapezoid", "trapezoid" },
			{ "Hexagon", "hexagon" }, { "Octagon", "octagon" }, { "Plus", "plus" }, { "Star", "star5" },
			{ "Arrow", "rightArrow" }, { "ThickArrow", "rightArrow" }, { "HomePlate", "homePlate" },
			{ "Cube", "cube" }, { "Balloon", "wedgeRoundRectCallout" }, { "Seal", "star16" }, { "Arc", "arc" },
			{ "Line", "line" }, { "Plaque", "plaque" }, { "Can", "can" }, { "Donut", "donut" },
			{ "TextSimple", "rect" }, { "TextOctagon", "rect" }, { "TextHexagon", "rect" },
			{ "TextCurve", "rect" }, { "TextWave", "rect" }, { "TextRing", "rect" }, { "TextOnCurve", "rect" },
			{ "TextOnRing", "rect" }, { "StraightConnector1", "straightConnector1" },
			{ "BentConnector2", "bentConnector2" }, { "BentConnector3", "bentConnector3" },
			{ "BentConnector4", "bentConnector4" }, { "BentConnector5", "bentConnector5" },
			{ "CurvedConnector2", "curvedConnector2" }, { "CurvedConnector3", "curvedConnector3" },
			{ "CurvedConnector4", "curvedConnector4" }, { "CurvedConnector5", "curvedConnector5" },
			{ "Callout1", "callout1" }, { "Callout2", "callout2" }, { "Callout3", "callout3" },
			{ "AccentCallout1", "accentCallout1" }, { "AccentCallout2", "accentCallout2" },
			{ "AccentCallout3", "accentCallout3" }, { "BorderCallout1", "borderCallout1" },
			{ "BorderCallout2", "borderCallout2" }, { "BorderCallout3", "borderCallout3" },
			{ "AccentBorderCallout1", "accentBorderCallout1" }, { "AccentBorderCallout2", "accentBorderCallout2" },
			{ "AccentBorderCallout3", "accentBorderCallout3" }, { "Ribbon", "ribbon" }, { "Ribbon2", "ribbon2" },
			{ "Chevron", "chevron" }, { "Pentagon", "pentagon" }, { "NoSmoking", "noSmoking" },
			{ "Seal8", "star8" }, { "Seal16", "star16" }, { "Seal32", "star32" },
			{ "WedgeRectCallout", "wedgeRectCallout" }, { "WedgeRRectCallout", "wedgeRoundRectCallout" },
			{ "WedgeEllipseCallout", "wedgeEllipseCallout" }, { "Wave", "wave" },
			{ "FoldedCorner", "foldedCorner" }, { "LeftArrow", "leftArrow" }, { "DownArrow", "downArrow" },
			{ "UpArrow", "upArrow" }, { "LeftRightArrow", "leftRightArrow" }, { "UpDownArrow", "upDownArrow" },
			{ "IrregularSeal1", "irregularSeal1" }, { "IrregularSeal2", "irregularSeal2" },
			{ "LightningBolt", "lightningBolt" }, { "Heart", "heart" }, { "PictureFrame", "rect" },
			{ "QuadArrow", "quadArrow" }, { "LeftArrowCallout", "leftArrowCallout" },
			{ "RightArrowCallout", "rightArrowCallout" }, { "UpArrowCallout", "upArrowCallout" },
			{ "DownArrowCallout", "downArrowCallout" }, { "LeftRightArrowCallout", "leftRightArrowCallout" },
			{ "UpDownArrowCallout", "upDownArrowCallout" }, { "QuadArrowCallout", "quadArrowCallout" },
			{ "Bevel", "bevel" }, { "LeftBracket", "leftBracket" }, { "RightBracket", "rightBracket" },
			{ "LeftBrace", "leftBrace" }, { "RightBrace", "rightBrace" }, { "LeftUpArrow", "leftUpArrow" },
			{ "BentUpArrow", "bentUpArrow" }, { "BentArrow", "bentArrow" }, { "Seal24", "star24" },
			{ "StripedRightArrow", "stripedRightArrow" }, { "NotchedRightArrow", "notchedRightArrow" },
			{ "BlockArc", "blockArc" }, { "SmileyFace", "smileyFace" }, { "VerticalScroll", "verticalScroll" },
			{ "HorizontalScroll", "horizontalScroll" }, { "CircularArrow", "circularArrow" },
			{ "NotchedCircularArrow", "circularArrow" }, { "UturnArrow", "uturnArrow" },
			{ "CurvedRightArrow", "curvedRightArrow" }, { "CurvedLeftArrow", "curvedLeftArrow" },
			{ "CurvedUpArrow", "curvedUpArrow" }, { "CurvedDownArrow", "curvedDownArrow" },
			{ "CloudCallout", "cloudCallout" }, { "EllipseRibbon", "ellipseRibbon" },
			{ "EllipseRibbon2", "ellipseRibbon2" }, { "FlowChartProcess", "flowChartProcess" },
			{ "FlowChartDecision", "flowChartDecision" }, { "FlowChartInputOutput", "flowChartInputOutput" },
			{ "FlowChartPredefinedProcess", "flowChartPredefinedProcess" },
			{ "FlowChartInternalStorage", "flowChartInternalStorage" }, { "FlowChartDocument", "flowChartDocument" },
			{ "FlowChartMultidocument", "flowChartMultidocument" }, { "FlowChartTerminator", "flowChartTerminator" },
			{ "FlowChartPreparation", "flowChartPreparation" }, { "FlowChartManualInput", "flowChartManualInput" },
			{ "FlowChartManualOperation", "flowChartManualOperation" }, { "FlowChartConnector", "flowChartConnector" },
			{ "FlowChartPunchedCard", "flowChartPunchedCard" }, { "FlowChartPunchedTape", "flowChartPunchedTape" },
			{ "FlowChartSummingJunction", "flowChartSummingJunction" }, { "FlowChartOr", "flowChartOr" },
			{ "FlowChartCollate", "flowChartCollate" }, { "FlowChartSort", "flowChartSort" },
			{ "FlowChartExtract", "flowChartExtract" }, { "FlowChartMerge", "flowChartMerge" },
			{ "FlowChartOfflineStorage", "flowChartOfflineStorage" },
			{ "FlowChartOnlineStorage", "flowChartOnlineStorage" },
			{ "FlowChartMagneticTape", "flowChartMagneticTape" }, { "FlowChartMagneticDisk", "flowChartMagneticDisk" },
			{ "FlowChartMagneticDrum", "flowChartMagneticDrum" }, { "FlowChartDisplay", "flowChartDisplay" },
			{ "FlowChartDelay", "flowChartDelay" } };

	/**
	 * Shape types after the table's (136 and on) that have a preset of their own; the word art
	 * types in between draw as a rectangle.
	 */
	private static final Map<Integer, String[]> LATER_TYPES = new HashMap<Integer, String[]>();

	static {
		// Keys are int literals boxed to Integer, so a lookup must box an int too. The numbers 136
		// to 175 and 189 to 201 have no entry here and get the NotPrimitive name.
		LATER_TYPES.put(176, new String[] { "FlowChartAlternateProcess", "flowChartAlternateProcess" });
		LATER_TYPES.put(177, new String[] { "FlowChartOffpageConnector", "flowChartOffpageConnector" });
		// Types 178 to 181 have names of their own but reuse the callout1 family of presets, so
		// they draw like Callout1 and its accent and border forms.
		LATER_TYPES.put(178, new String[] { "Callout90", "callout1" });
		LATER_TYPES.put(179, new String[] { "AccentCallout90", "accentCallout1" });
		LATER_TYPES.put(180, new String[] { "BorderCallout90", "borderCallout1" });
		LATER_TYPES.put(181, new String[] { "AccentBorderCallout90", "accentBorderCallout1" });
		LATER_TYPES.put(182, new String[] { "LeftRightUpArrow", "leftRightUpArrow" });
		LATER_TYPES.put(183, new String[] { "Sun", "sun" });
		LATER_TYPES.put(184, new String[] { "Moon", "moon" });
		LATER_TYPES.put(185, new String[] { "BracketPair", "bracketPair" });
		LATER_TYPES.put(186, new String[] { "BracePair", "bracePair" });
		LATER_TYPES.put(187, new String[] { "Seal4", "star4" });
		LATER_TYPES.put(188, new String[] { "DoubleWave", "doubleWave" });
		// 202 is the only entry beyond 188, and its preset is a plain rectangle.
		LATER_TYPES.put(202, new String[] { "TextBox", "rect" });
	}

	/**
	 * Type name to a preset name with a lower-case first letter, e.g. "Balloon" to
	 * "wedgeRoundRectCallout".
	 */
	private static final Map<String, String> PRESETS = new HashMap<String, String>();

	static {
		// This block must stay after TYPES and the LATER_TYPES block, because static initializers
		// run in the order written and an earlier block would find LATER_TYPES not yet filled.
		for (String[] type : TYPES) {
			PRESETS.put(type[0], type[1]);
		}
		// The type names are unique across both tables, so the map's iteration order doesn't
		// matter here; a repeated name would let the later put win.
		for (String[] type : LATER_TYPES.values()) {
			PRESETS.put(type[0], type[1]);
		}
	}

	private ShapeTypeNames() {
	}

	/**
	 * The name of a shape type: 1 gives "Rectangle", 202 "TextBox"; a type without a name of its
	 * own gives "NotPrimitive".
	 */
	public static String typeName(short type) {
		// An in-range short is used directly as the index: 1 gives TYPES[1][0], "Rectangle".
		// Without the lower bound, a negative type would throw.
		if (type >= 0 && type < TYPES.length) {
			return TYPES[type][0];
		}
		// Integer.valueOf widens the short to int, so the key is an Integer that matches the map's
		// keys; boxing the short itself would make a Short, which never equals an Integer. E.g.
		// 183 gives "Sun".
		String[] later = LATER_TYPES.get(Integer.valueOf(type));
		// Any other type, say 150 or -1, gets "NotPrimitive", never null.
		return later != null ? later[0] : TYPES[0][0];
	}

	/**
	 * The preset geometry of a shape type's name: "RoundRectangle" gives "RoundRect"; an unknown
	 * name gives "Rect".
	 */
	public static String presetName(String typeName) {
		// A name that isn't in the map, null included since HashMap allows a null key, yields null
		// here, and the next line replaces it with "rect".
		String preset = PRESETS.get(typeName);
		// E.g. "Seal" maps to "star16" and comes back as "Star16", while an unknown name gives
		// "Rect", as "NotPrimitive" does.
		return normalize(preset != null ? preset : "rect");
	}

	/**
	 * A preset name as the preset geometries are looked up by, its first letter in upper case:
	 * "roundRect" gives "RoundRect".
	 */
	public static String normalize(String name) {
		// Null and empty names come back unchanged, so only presetName's results are sure to be
		// non-null.
		if (name == null || name.length() == 0) {
			return name;
		}
		// Only the first char changes and the rest keeps its case, so "flowChartOr" becomes
		// "FlowChartOr".
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
