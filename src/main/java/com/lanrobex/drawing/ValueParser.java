/*
 * Translates attribute keywords into numeric codes or SprmValue constants by exact, case-sensitive
 * string comparison. Every method is static and stands alone, and none keeps state. An
 * unrecognised or null keyword never throws: it yields the method's default value (0,
 * SprmValue.NONE or -1).
 */
package com.lanrobex.drawing;

public final class ValueParser {
	/**
	 * Returns 255 for "nil", 0 for "none", for null and for any unlisted word, and codes from 1 to
	 * 27 for the listed styles. The codes 4 and 5 are never returned, so "double" gives 3 and
	 * "dotted" gives 6.
	 */
	public static int parseBorderType(final String s) {
		int n = 0;
		if ("nil".equals(s)) {
			n = 255;
		} else if (!"none".equals(s)) {
			if ("single".equals(s)) {
				n = 1;
			} else if ("thick".equals(s)) {
				n = 2;
			} else if ("double".equals(s)) {
				n = 3;
			} else if ("dotted".equals(s)) {
				n = 6;
			} else if ("dashed".equals(s)) {
				n = 7;
			} else if ("dotDash".equals(s)) {
				n = 8;
			} else if ("dotDotDash".equals(s)) {
				n = 9;
			} else if ("triple".equals(s)) {
				n = 10;
			} else if ("thinThickSmallGap".equals(s)) {
				n = 11;
			} else if ("thickThinSmallGap".equals(s)) {
				n = 12;
			} else if ("thinThickThinSmallGap".equals(s)) {
				n = 13;
			} else if ("thinThickMediumGap".equals(s)) {
				n = 14;
			} else if ("thickThinMediumGap".equals(s)) {
				n = 15;
			} else if ("thinThickThinMediumGap".equals(s)) {
				n = 16;
			} else if ("thinThickLargeGap".equals(s)) {
				n = 17;
			} else if ("thickThinLargeGap".equals(s)) {
				n = 18;
			} else if ("thinThickThinLargeGap".equals(s)) {
				n = 19;
			} else if ("wave".equals(s)) {
				n = 20;
			} else if ("doubleWave".equals(s)) {
				n = 21;
			} else if ("dashSmallGap".equals(s)) {
				n = 22;
			} else if ("dashDotStroked".equals(s)) {
				n = 23;
			} else if ("threeDEmboss".equals(s)) {
				n = 24;
			} else if ("threeDEngrave".equals(s)) {
				n = 25;
			} else if ("outset".equals(s)) {
				n = 26;
			} else if ("inset".equals(s)) {
				n = 27;
			}
		}
		return n;
	}

	/**
	 * Maps underline words to 1 through 17 with no gaps. "none", null and any unlisted or
	 * differently cased word, such as "Single", all give 0, so a caller cannot tell them apart.
	 */
	public static int parseUnderlineType(final String s) {
		int n = 0;
		if (!"none".equals(s)) {
			if ("single".equals(s)) {
				n = 1;
			} else if ("double".equals(s)) {
				n = 2;
			} else if ("thick".equals(s)) {
				n = 3;
			} else if ("dotted".equals(s)) {
				n = 4;
			} else if ("dash".equals(s)) {
				n = 5;
			} else if ("dotDash".equals(s)) {
				n = 6;
			} else if ("dotDotDash".equals(s)) {
				n = 7;
			} else if ("dashLong".equals(s)) {
				n = 8;
			} else if ("wave".equals(s)) {
				n = 9;
			} else if ("wavyDouble".equals(s)) {
				n = 10;
			} else if ("wavyHeavy".equals(s)) {
				n = 11;
			} else if ("dashDotDotHeavy".equals(s)) {
				n = 12;
			} else if ("dashDotHeavy".equals(s)) {
				n = 13;
			} else if ("dashedHeavy".equals(s)) {
				n = 14;
			} else if ("dashLongHeavy".equals(s)) {
				n = 15;
			} else if ("dottedHeavy".equals(s)) {
				n = 16;
			} else if ("words".equals(s)) {
				n = 17;
			}
		}
		return n;
	}

	/**
	 * Starts from SprmValue.NONE and replaces it only on an exact match among sixteen color names;
	 * "auto", null and "Black" all return NONE.
	 */
	public static SprmValue parseColor(final String s) {
		SprmValue sprmValue = SprmValue.NONE;
		if ("black".equals(s)) {
			sprmValue = SprmValue.BLACK;
		} else if ("blue".equals(s)) {
			sprmValue = SprmValue.BLUE;
		} else if ("cyan".equals(s)) {
			sprmValue = SprmValue.CYAN;
		} else if ("darkBlue".equals(s)) {
			sprmValue = SprmValue.DARK_BLUE;
		} else if ("darkCyan".equals(s)) {
			sprmValue = SprmValue.DARK_CYAN;
		} else if ("darkGray".equals(s)) {
			sprmValue = SprmValue.DARK_GRAY;
		} else if ("darkGreen".equals(s)) {
			sprmValue = SprmValue.DARK_GREEN;
		} else if ("darkMagenta".equals(s)) {
			sprmValue = SprmValue.DARK_MAGENTA;
		} else if ("darkRed".equals(s)) {
			sprmValue = SprmValue.DARK_RED;
		} else if ("darkYellow".equals(s)) {
			sprmValue = SprmValue.DARK_YELLOW;
		} else if ("green".equals(s)) {
			sprmValue = SprmValue.GREEN;
		} else if ("lightGray".equals(s)) {
			sprmValue = SprmValue.LIGHT_GRAY;
		} else if ("magenta".equals(s)) {
			sprmValue = SprmValue.MAGENTA;
		} else if ("red".equals(s)) {
			sprmValue = SprmValue.RED;
		} else if ("white".equals(s)) {
			sprmValue = SprmValue.WHITE;
		} else if ("yellow".equals(s)) {
			sprmValue = SprmValue.YELLOW;
		}
		return sprmValue;
	}

	/**
	 * Only validates the name: each listed pattern, "nil" included, returns 0, and anything else,
	 * null included, returns -1. The result never says which pattern matched, so "pct25" gives 0
	 * and "pct100" gives -1.
	 */
	public static int checkShadingPattern(final String s) {
		return ("clear".equals(s) || "solid".equals(s) || "pct5".equals(s) || "pct10".equals(s) || "pct20".equals(s) || "pct25".equals(s) || "pct30".equals(s) || "pct40".equals(s) || "pct50".equals(s) || "pct60".equals(s)
				|| "pct70".equals(s) || "pct75".equals(s) || "pct80".equals(s) || "pct90".equals(s) || "horzStripe".equals(s) || "vertStripe".equals(s) || "reverseDiagStripe".equals(s) || "diagStripe".equals(s)
				|| "horzCross".equals(s) || "diagCross".equals(s) || "thinHorzStripe".equals(s) || "thinVertStripe".equals(s) || "thinReverseDiagStripe".equals(s) || "thinDiagStripe".equals(s) || "thinHorzCross".equals(s)
				|| "thinDiagCross".equals(s) || "pct12".equals(s) || "pct15".equals(s) || "pct35".equals(s) || "pct37".equals(s) || "pct45".equals(s) || "pct55".equals(s) || "pct62".equals(s) || "pct65".equals(s)
				|| "pct85".equals(s) || "pct87".equals(s) || "pct95".equals(s) || "nil".equals(s)) ? 0 : -1;
	}
}
