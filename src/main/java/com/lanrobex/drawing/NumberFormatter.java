package com.lanrobex.drawing;

/**
 * Writes a list counter in a Word number format (NumFmtHandler's codes): 0 decimal, 1 and 2
 * upper and lower Roman, 3 and 4 upper and lower letter, 5 ordinal, 22 decimal with a leading
 * zero, 23 bullet and 60 none (no number); other formats are written as decimal.
 */
public final class NumberFormatter {

	private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V",
			"IV", "I" };

	private NumberFormatter() {
	}

	public static String format(int count, int format) {
		switch (format) {
		case 1:
			return roman(count);
		case 2:
			return roman(count).toLowerCase();
		case 3:
			return letters(count);
		case 4:
			return letters(count).toLowerCase();
		case 5:
			return count + ordinalSuffix(count);
		case 22:
			return count < 10 && count >= 0 ? "0" + count : Integer.toString(count);
		case 23:
		case 60:
			return "";
		default:
			return Integer.toString(count);
		}
	}

	/** 4 gives IV; numbers below 1 are written as decimal. */
	private static String roman(int count) {
		if (count < 1)
			return Integer.toString(count);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ROMAN_VALUES.length; i++) {
			while (count >= ROMAN_VALUES[i]) {
				sb.append(ROMAN_DIGITS[i]);
				count -= ROMAN_VALUES[i];
			}
		}
		return sb.toString();
	}

	/** 1 gives A, 26 Z, 27 AA, 28 BB: Word repeats the letter. */
	private static String letters(int count) {
		if (count < 1)
			return Integer.toString(count);
		char letter = (char) ('A' + (count - 1) % 26);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= (count - 1) / 26; i++)
			sb.append(letter);
		return sb.toString();
	}

	private static String ordinalSuffix(int count) {
		int tens = count % 100;
		if (tens >= 11 && tens <= 13)
			return "th";
		switch (count % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}
}
