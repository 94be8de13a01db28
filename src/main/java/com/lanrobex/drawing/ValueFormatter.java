/*
 * Formats cell values as display text from a spreadsheet number-format code. format dispatches on
 * the value's type: text goes through formatText, and numbers go through formatNumber.
 * formatNumber splits the code into semicolon-separated sections, picks one by the value's sign or
 * zero, tokenizes it and hands the tokens to formatDate, formatDecimal or the General form. The
 * only shared state is the BUILT_IN table, filled once in the static block and read by builtIn.
 */
package com.lanrobex.drawing;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns a cell value into the text that a spreadsheet shows for it, by the cell's number format
 * code (such as "#,##0.00", "0%", "d-mmm-yy" or "General"). Numbers whose format holds date or
 * time parts are serial dates: days since 1900 (or 1904), the fraction being the time of day.
 */
final class ValueFormatter {

	/**
	 * Indexed by built-in format id; slots 23 to 36 get no code and stay null, which builtIn turns
	 * into "General".
	 */
	private static final String[] BUILT_IN = new String[50];

	static {
		BUILT_IN[0] = "General";
		BUILT_IN[1] = "0";
		BUILT_IN[2] = "0.00";
		BUILT_IN[3] = "#,##0";
		BUILT_IN[4] = "#,##0.00";
		BUILT_IN[5] = "$#,##0_);($#,##0)";
		BUILT_IN[6] = "$#,##0_);[Red]($#,##0)";
		BUILT_IN[7] = "$#,##0.00_);($#,##0.00)";
		BUILT_IN[8] = "$#,##0.00_);[Red]($#,##0.00)";
		BUILT_IN[9] = "0%";
		BUILT_IN[10] = "0.00%";
		BUILT_IN[11] = "0.00E+00";
		BUILT_IN[12] = "# ?/?";
		BUILT_IN[13] = "# ??/??";
		BUILT_IN[14] = "m/d/yyyy";
		BUILT_IN[15] = "d-mmm-yy";
		BUILT_IN[16] = "d-mmm";
		BUILT_IN[17] = "mmm-yy";
		BUILT_IN[18] = "h:mm AM/PM";
		BUILT_IN[19] = "h:mm:ss AM/PM";
		BUILT_IN[20] = "h:mm";
		BUILT_IN[21] = "h:mm:ss";
		BUILT_IN[22] = "m/d/yyyy h:mm";
		BUILT_IN[37] = "#,##0 ;(#,##0)";
		BUILT_IN[38] = "#,##0 ;[Red](#,##0)";
		BUILT_IN[39] = "#,##0.00;(#,##0.00)";
		BUILT_IN[40] = "#,##0.00;[Red](#,##0.00)";
		BUILT_IN[41] = "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)";
		BUILT_IN[42] = "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)";
		BUILT_IN[43] = "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)";
		BUILT_IN[44] = "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)";
		BUILT_IN[45] = "mm:ss";
		BUILT_IN[46] = "[h]:mm:ss";
		BUILT_IN[47] = "mm:ss.0";
		BUILT_IN[48] = "##0.0E+0";
		BUILT_IN[49] = "@";
	}

	private ValueFormatter() {
	}

	/**
	 * The code of a built-in format id, or "General" for an id without one.
	 */
	static String builtIn(int id) {
		// An id outside 0 to 49, or one on an empty slot (e.g. -1 or 30), gives "General" rather
		// than an exception.
		String code = id >= 0 && id < BUILT_IN.length ? BUILT_IN[id] : null;
		return code != null ? code : "General";
	}

	/**
	 * The text of the value, or null for a blank cell.
	 */
	static CharSequence format(CellValue value, String code, boolean date1904) {
		// BOOLEAN keeps its flag in number, nonzero meaning TRUE; ERROR shows its stored text
		// unformatted; any other type, such as a blank, gives null.
		switch (value.type) {
		case CellValue.NUMBER:
			return formatNumber(value.number, code, date1904);
		case CellValue.BOOLEAN:
			return value.number != 0 ? "TRUE" : "FALSE";
		case CellValue.STRING:
			return formatText(value.text, code);
		case CellValue.ERROR:
			return value.text;
		default:
			return null;
		}
	}

	private static CharSequence formatText(CharSequence text, String code) {
		List sections = split(code);
		String section = null;
		// Text uses the fourth section, or a lone section holding @; with any other code it is
		// returned unchanged. E.g. code 0;-0;0;"Item "@ with text x gives Item x.
		if (sections.size() >= 4) {
			section = (String) sections.get(3);
		} else if (sections.size() == 1 && ((String) sections.get(0)).indexOf('@') >= 0) {
			section = (String) sections.get(0);
		}
		if (section == null || text == null) {
			return text;
		}
		StringBuilder out = new StringBuilder();
		// Only literals and @ reach the output; digit and date codes in a text section are
		// dropped.
		List tokens = tokenize(section);
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (t.literal) {
				out.append(t.text);
			} else if (t.text.equals("@")) {
				out.append(text);
			}
		}
		return out.toString();
	}

	static String formatNumber(double x, String code, boolean date1904) {
		// Checked before any section is chosen, so NaN and infinities give #NUM! whatever the
		// code.
		if (Double.isNaN(x) || Double.isInfinite(x)) {
			return "#NUM!";
		}
		List sections = split(code);
		String section = (String) sections.get(0);
		// sign records a minus still owed. With one section, formatDecimal works on the magnitude
		// and the minus is put back only when the result has a nonzero digit, so -0.004 with 0.00
		// gives 0.00, not -0.00.
		boolean sign = x < 0;
		if (sections.size() >= 2 && x < 0) {
			// The negative section shows the magnitude; a sign it wants is one of its literals.
			section = (String) sections.get(1);
			x = -x;
			sign = false;
		} else if (sections.size() >= 3 && x == 0) {
			section = (String) sections.get(2);
		}
		// An empty section shows General, e.g. code 0.00;; shows zero as 0.
		if (section.trim().equalsIgnoreCase("General") || section.length() == 0) {
			return general(x);
		}
		List tokens = tokenize(section);
		// Tested before isFraction because date codes such as m/d/yyyy also hold a / code.
		if (isDate(tokens)) {
			return formatDate(x, tokens, date1904);
		}
		// Fraction layouts such as # ?/? are not built; the value shows in General form, e.g. 0.5
		// as 0.5.
		if (isFraction(tokens)) {
			return general(x);
		}
		String text = formatDecimal(Math.abs(x), tokens);
		return sign && hasDigit(text) ? "-" + text : text;
	}

	/**
	 * Looks only for 1 to 9, so a result made of zeros, spaces and literals counts as zero and
	 * gets no minus.
	 */
	private static boolean hasDigit(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '1' && c <= '9') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Up to ten significant digits; very large and very small magnitudes in scientific form.
	 */
	static String general(double x) {
		if (x == 0) {
			return "0";
		}
		double a = Math.abs(x);
		// Whole numbers under 1e11 in magnitude print as a long, e.g. -7.0 gives -7.
		if (a < 1e11 && x == Math.rint(x)) {
			return Long.toString((long) x);
		}
		// Magnitudes of 1e11 and up, or under 1e-9, keep six significant digits in E form with at
		// least two exponent digits. The exponent comes from precision minus scale: 1e12 gives
		// 1E+12, and 1.5e-10 gives 1.5E-10.
		if (a >= 1e11 || a < 1e-9) {
			BigDecimal d = new BigDecimal(x).round(new MathContext(6, RoundingMode.HALF_UP));
			int exponent = d.precision() - d.scale() - 1;
			BigDecimal mantissa = d.movePointLeft(exponent).stripTrailingZeros();
			return mantissa.toPlainString() + (exponent < 0 ? "E-" : "E+")
					+ pad(Integer.toString(Math.abs(exponent)), 2);
		}
		// Other values round to ten significant digits from the shortest decimal form of the
		// double, so 0.1 + 0.2 gives 0.3.
		return BigDecimal.valueOf(x).round(new MathContext(10, RoundingMode.HALF_UP)).stripTrailingZeros()
				.toPlainString();
	}

	/**
	 * Left-pads with zeros up to length and keeps a longer string whole: pad("5", 2) is 05, and
	 * pad("123", 2) is 123.
	 */
	private static String pad(String s, int length) {
		StringBuilder b = new StringBuilder();
		for (int i = s.length(); i < length; i++) {
			b.append('0');
		}
		return b.append(s).toString();
	}

	/**
	 * One piece of a format section: literal text, or a code character or word (0 # ? . , % E+
	 * @ and the date parts).
	 */
	private static final class Token {
		final String text;
		final boolean literal;

		Token(String text, boolean literal) {
			this.text = text;
			this.literal = literal;
		}
	}

	/**
	 * The sections of a code, split at the semicolons outside quotes and brackets.
	 */
	private static List split(String code) {
		List sections = new ArrayList();
		// A null code acts as General.
		if (code == null) {
			sections.add("General");
			return sections;
		}
		int start = 0;
		boolean quoted = false;
		boolean bracket = false;
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			// A backslash outside quotes skips the escaped character, so \; neither splits nor
			// ends a section. Semicolons inside quotes or [...] tags are kept, so
			// #,##0;[Red](#,##0) splits into two.
			if (c == '\\' && !quoted) {
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && c == '[') {
				bracket = true;
			} else if (!quoted && c == ']') {
				bracket = false;
			} else if (!quoted && !bracket && c == ';') {
				sections.add(code.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last semicolon is the final section, so a code ending in ; gets an
		// empty last section.
		sections.add(code.substring(start));
		return sections;
	}

	private static List tokenize(String section) {
		List tokens = new ArrayList();
		int n = section.length();
		for (int i = 0; i < n; i++) {
			char c = section.charAt(i);
			// Quoted text becomes one literal without its quotes; an unclosed quote runs to the
			// end of the section.
			if (c == '"') {
				int end = section.indexOf('"', i + 1);
				if (end < 0) {
					end = n;
				}
				tokens.add(new Token(section.substring(i + 1, end), true));
				i = end;
			} else if (c == '\\') {
				// A backslash at the very end adds nothing.
				if (i + 1 < n) {
					tokens.add(new Token(String.valueOf(section.charAt(++i)), true));
				}
			} else if (c == '_') {
				// Space as wide as the next character.
				i++;
				// The character after _ is consumed, so _) yields one space and the ) is not
				// shown.
				tokens.add(new Token(" ", true));
			} else if (c == '*') {
				// Repeat-to-fill: the column is not filled.
				i++;
			} else if (c == '[') {
				int end = section.indexOf(']', i);
				// Without a closing bracket, the tag runs to the next-to-last character and the
				// loop then ends.
				if (end < 0) {
					end = n - 1;
				}
				String tag = section.substring(i + 1, end);
				String lower = tag.toLowerCase(Locale.US);
				if (lower.startsWith("$")) {
					// Currency and locale: [$€-407] shows "€".
					int dash = tag.indexOf('-');
					tokens.add(new Token(tag.substring(1, dash < 0 ? tag.length() : dash), true));
				} else if (lower.length() > 0 && (lower.charAt(0) == 'h' || lower.charAt(0) == 'm' || lower.charAt(0) == 's')
						&& lower.replace(lower.charAt(0), ' ').trim().length() == 0) {
					// A tag of one repeated letter h, m or s, e.g. [h] or [mm], stays an
					// elapsed-time code. isDate finds it by its leading [, and formatDate picks
					// its unit by the second character.
					tokens.add(new Token("[" + lower + "]", false));
				}
				// Colours and conditions are not shown.
				i = end;
			} else if (c == 'E' || c == 'e') {
				// E+ or E- becomes one exponent token; a bare E stays a one-letter code that
				// formatDecimal prints as written.
				if (i + 1 < n && (section.charAt(i + 1) == '+' || section.charAt(i + 1) == '-')) {
					tokens.add(new Token("E" + section.charAt(i + 1), false));
					i++;
				} else {
					tokens.add(new Token(String.valueOf(c), false));
				}
			} else if (section.regionMatches(true, i, "AM/PM", 0, 5)) {
				// Taken whole in any case so the M is not read as a month; i += 4 plus the loop
				// step passes all five characters.
				tokens.add(new Token("AM/PM", false));
				i += 4;
			} else if (section.regionMatches(true, i, "A/P", 0, 3)) {
				tokens.add(new Token("A/P", false));
				i += 2;
			} else if ("yYmMdDhHsS".indexOf(c) >= 0) {
				// A run of one date letter in any case forms one lowercase token, e.g. MMM gives
				// mmm; different letters split, so dd/mm gives dd, / and mm.
				int end = i;
				while (end < n && Character.toLowerCase(section.charAt(end)) == Character.toLowerCase(c)) {
					end++;
				}
				tokens.add(new Token(section.substring(i, end).toLowerCase(Locale.US), false));
				i = end - 1;
			} else if ("0#?.,%@/".indexOf(c) >= 0) {
				tokens.add(new Token(String.valueOf(c), false));
			} else {
				tokens.add(new Token(String.valueOf(c), true));
			}
		}
		return tokens;
	}

	private static boolean isDate(List tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (!t.literal && "ymdhs[".indexOf(t.text.charAt(0)) >= 0) {
				return true;
			}
		}
		return false;
	}

	private static boolean isFraction(List tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (!t.literal && t.text.equals("/")) {
				return true;
			}
		}
		return false;
	}

	private static boolean isDigit(Token t) {
		return !t.literal && t.text.length() == 1 && "0#?".indexOf(t.text.charAt(0)) >= 0;
	}

	/**
	 * Finds the point, the exponent and the percent signs, then sorts the placeholders into
	 * integer and fraction slots while applying comma scaling. It then scales and rounds the
	 * number and walks the tokens again, writing digits, separators and literals. E.g. #,##0.00
	 * with 1234.5 gives 1,234.50.
	 */
	private static String formatDecimal(double x, List tokens) {
		int point = -1;
		int exponent = -1;
		int percent = 0;
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (t.literal) {
				continue;
			}
			// Only the first point before any exponent counts; a later point is printed as text by
			// the last branch of the output loop.
			if (t.text.equals(".") && point < 0 && exponent < 0) {
				point = i;
			} else if (t.text.startsWith("E") && t.text.length() == 2 && exponent < 0) {
				exponent = i;
			} else if (t.text.equals("%")) {
				percent++;
			}
		}
		// Integer slots end at the point, else at the exponent, else at the end; fraction slots
		// run from the point to the exponent.
		int intEnd = point >= 0 ? point : exponent >= 0 ? exponent : tokens.size();
		int fracEnd = exponent >= 0 ? exponent : tokens.size();

		// A comma between digit placeholders groups thousands; commas after the last one scale
		// the number down by a thousand each.
		boolean thousands = false;
		int lastIntDigit = -1;
		for (int i = 0; i < intEnd; i++) {
			if (isDigit((Token) tokens.get(i))) {
				lastIntDigit = i;
			}
		}
		List intSlots = new ArrayList();
		for (int i = 0; i < intEnd; i++) {
			Token t = (Token) tokens.get(i);
			if (isDigit(t)) {
				intSlots.add(t);
			} else if (!t.literal && t.text.equals(",")) {
				// E.g. #,##0, with 1234567: the trailing comma divides by 1000 and the first one
				// turns on grouping, giving 1,235.
				if (i > lastIntDigit) {
					x /= 1000;
				} else if (!intSlots.isEmpty()) {
					thousands = true;
				}
			}
		}
		List fracSlots = new ArrayList();
		for (int i = point + 1; point >= 0 && i < fracEnd; i++) {
			if (isDigit((Token) tokens.get(i))) {
				fracSlots.add(tokens.get(i));
			}
		}
		// Each % multiplies by 100: 0% with 0.125 gives 13%.
		for (int i = 0; i < percent; i++) {
			x *= 100;
		}

		int exp = 0;
		// Scales so the integer slots take the leading digits: 0.00E+00 with 12345 gets exp 4 and
		// mantissa 1.2345, and prints 1.23E+04.
		if (exponent >= 0 && x != 0) {
			int intCount = Math.max(1, intSlots.size());
			exp = (int) Math.floor(Math.log10(x));
			// E.g. ##0.0E+0 with 12345 has intCount 3 and exp 3, and prints 12.3E+3.
			if (intCount > 1 && ((Token) intSlots.get(0)).text.equals("#")) {
				// Engineering form: the exponent is a multiple of the integer width.
				exp = (int) Math.floor((double) exp / intCount) * intCount;
			} else {
				exp -= intCount - 1;
			}
			x = x / Math.pow(10, exp);
		}

		// Rounds the shortest decimal string of the double half-up, so 2.675 with 0.00 gives 2.68,
		// where the exact binary value would round down.
		String plain = new BigDecimal(Double.toString(x)).setScale(fracSlots.size(), RoundingMode.HALF_UP)
				.toPlainString();
		int dot = plain.indexOf('.');
		String intDigits = dot >= 0 ? plain.substring(0, dot) : plain;
		String fracDigits = dot >= 0 ? plain.substring(dot + 1) : "";
		// A lone 0 integer part is dropped unless a 0 placeholder asks for it, so #.00 with 0.5
		// gives .50.
		if (intDigits.equals("0")) {
			boolean zeroSlot = false;
			for (int i = 0; i < intSlots.size(); i++) {
				zeroSlot |= ((Token) intSlots.get(i)).text.equals("0");
			}
			if (!zeroSlot) {
				intDigits = "";
			}
		}

		// Trailing zeros of the fraction give way to # (nothing) and ? (a space).
		char[] frac = new char[fracSlots.size()];
		boolean trimming = true;
		for (int i = frac.length - 1; i >= 0; i--) {
			char d = fracDigits.charAt(i);
			String slot = ((Token) fracSlots.get(i)).text;
			// A 0 char marks a place the output loop skips; e.g. 0.0# with 1.5 rounds to 1.50 and
			// prints 1.5.
			if (trimming && d == '0' && !slot.equals("0")) {
				frac[i] = slot.equals("?") ? ' ' : 0;
			} else {
				trimming = false;
				frac[i] = d;
			}
		}

		StringBuilder out = new StringBuilder();
		int intSlot = 0;
		int fracSlot = 0;
		int k = intSlots.size();
		int n = intDigits.length();
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (t.literal) {
				out.append(t.text);
			} else if (i < intEnd && isDigit(t)) {
				// Aligns digits to the right: slot j takes digit j - (k - n), and the first slot
				// also takes any extra leading digits. So 000 with 7 gives 007, and 0 with 12345
				// gives 12345.
				int end = intSlot - (k - n) + 1;
				int start = intSlot == 0 ? 0 : end - 1;
				if (end <= 0) {
					if (t.text.equals("0")) {
						out.append('0');
					} else if (t.text.equals("?")) {
						out.append(' ');
					}
				} else {
					for (int d = Math.max(start, 0); d < end; d++) {
						out.append(intDigits.charAt(d));
						int place = n - 1 - d;
						// place counts digits from the right, so a comma follows the digits at
						// places 3, 6 and so on.
						if (thousands && place > 0 && place % 3 == 0) {
							out.append(',');
						}
					}
				}
				intSlot++;
			} else if (i == point) {
				out.append('.');
			} else if (i > point && i < fracEnd && isDigit(t)) {
				// A 0 char here is a trimmed trailing zero under #, so nothing is printed.
				if (frac[fracSlot] != 0) {
					out.append(frac[fracSlot]);
				}
				fracSlot++;
			} else if (i == exponent) {
				out.append('E');
				if (exp < 0) {
					out.append('-');
				} else if (t.text.charAt(1) == '+') {
					out.append('+');
				}
				// width counts the placeholders after E+ for the exponent's zero padding; skipping
				// them stops them being printed again as text.
				int width = 0;
				for (int j = i + 1; j < tokens.size() && isDigit((Token) tokens.get(j)); j++) {
					width++;
				}
				out.append(pad(Integer.toString(Math.abs(exp)), width));
				i += width;
			} else if (t.text.equals("%")) {
				out.append('%');
			} else if (t.text.equals("@") || t.text.equals(",")) {
				// nothing to show
			} else {
				// Other code tokens, such as a bare E or a second point, print as written.
				out.append(t.text);
			}
		}
		return out.toString();
	}

	/**
	 * Splits the serial into whole days and time of day, and builds the instant on a UTC calendar
	 * from the base date of the chosen system. Each token is then rendered from the calendar
	 * fields.
	 */
	private static String formatDate(double serial, List tokens, boolean date1904) {
		boolean fraction = false;
		boolean ampm = false;
		int digits = 0;
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (!t.literal && t.text.equals(".")) {
				fraction = true;
				// The precision of the fractional seconds is the number of 0 codes right after the
				// point, at most three.
				for (int j = i + 1; j < tokens.size() && digits < 3 && ((Token) tokens.get(j)).text.equals("0"); j++) {
					digits++;
				}
			}
			if (!t.literal && (t.text.equals("AM/PM") || t.text.equals("A/P"))) {
				ampm = true;
			}
		}
		long days = (long) Math.floor(serial);
		double time = serial - days;
		// Rounding step in milliseconds: whole seconds without a point, 100 for .0, 10 for .00 and
		// 1 for .000.
		long unit = fraction ? (long) Math.pow(10, 3 - digits) : 1000;
		// Rounding can reach a full day: serial 0.9999999 rounds to 86400000 ms, and the add below
		// carries it into the next day.
		long millis = Math.round(time * 86400000d / unit) * unit;
		// UTC has no daylight shifts, so the added hours land as computed.
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
		c.clear();
		// In the 1904 system, serial 0 is 1 January 1904.
		if (date1904) {
			c.set(1904, Calendar.JANUARY, 1);
		} else if (days < 60) {
			// Serial 1 is 1 January 1900.
			c.set(1899, Calendar.DECEMBER, 31);
		} else {
			// Serials from 61 on count past the 29 February 1900 that the format keeps.
			c.set(1899, Calendar.DECEMBER, 30);
		}
		// E.g. serial 32 is 31 December 1899 plus 32 days, which is 1 February 1900; serial 61 is
		// 30 December 1899 plus 61 days, which is 1 March 1900.
		c.add(Calendar.DAY_OF_MONTH, (int) days);
		c.add(Calendar.MILLISECOND, (int) millis);
		// US symbols give English month and weekday names.
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);

		StringBuilder out = new StringBuilder();
		for (int i = 0; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			String s = t.text;
			if (t.literal) {
				out.append(s);
				continue;
			}
			char first = s.charAt(0);
			if (first == 'y') {
				int year = c.get(Calendar.YEAR);
				// y and yy print the last two digits of the year, and longer runs print the full
				// year.
				out.append(s.length() <= 2 ? pad(Integer.toString(year % 100), 2) : Integer.toString(year));
			} else if (first == 'm' && isMinute(tokens, i)) {
				out.append(s.length() >= 2 ? pad(Integer.toString(c.get(Calendar.MINUTE)), 2)
						: Integer.toString(c.get(Calendar.MINUTE)));
			} else if (first == 'm') {
				int month = c.get(Calendar.MONTH);
				// For March: m gives 3, mm gives 03, mmm gives Mar, mmmm gives March, and five or
				// more m give M.
				if (s.length() == 1) {
					out.append(month + 1);
				} else if (s.length() == 2) {
					out.append(pad(Integer.toString(month + 1), 2));
				} else if (s.length() == 3) {
					out.append(symbols.getShortMonths()[month]);
				} else if (s.length() == 4) {
					out.append(symbols.getMonths()[month]);
				} else {
					out.append(symbols.getMonths()[month].charAt(0));
				}
			} else if (first == 'd') {
				int day = c.get(Calendar.DAY_OF_MONTH);
				// DAY_OF_WEEK runs 1 to 7, matching the weekday arrays of DateFormatSymbols, whose
				// index 0 is empty.
				int weekday = c.get(Calendar.DAY_OF_WEEK);
				if (s.length() == 1) {
					out.append(day);
				} else if (s.length() == 2) {
					out.append(pad(Integer.toString(day), 2));
				} else if (s.length() == 3) {
					out.append(symbols.getShortWeekdays()[weekday]);
				} else {
					out.append(symbols.getWeekdays()[weekday]);
				}
			} else if (first == 'h') {
				int hour = c.get(Calendar.HOUR_OF_DAY);
				if (ampm) {
					// On the 12-hour clock, hours 0 and 12 show as 12, and 13 shows as 1.
					hour = hour % 12 == 0 ? 12 : hour % 12;
				}
				out.append(s.length() >= 2 ? pad(Integer.toString(hour), 2) : Integer.toString(hour));
			} else if (first == 's') {
				out.append(s.length() >= 2 ? pad(Integer.toString(c.get(Calendar.SECOND)), 2)
						: Integer.toString(c.get(Calendar.SECOND)));
			} else if (first == '[') {
				// Elapsed time: [h], [mm], [ss].
				double total = days * 86400000d + millis;
				// Counts from serial 0 in the tag's unit without wrapping at 24 hours: serial 1.5
				// with [h] gives 36. The 1e-9 absorbs floating error before flooring, and the tag
				// length less the brackets is the pad width, so [mm] pads to 2.
				if (s.charAt(1) == 'm') {
					total /= 60000;
				} else if (s.charAt(1) == 's') {
					total /= 1000;
				} else {
					total /= 3600000;
				}
				out.append(pad(Long.toString((long) Math.floor(total + 1e-9)), s.length() - 2));
			} else if (s.equals("AM/PM")) {
				out.append(c.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM");
			} else if (s.equals("A/P")) {
				out.append(c.get(Calendar.HOUR_OF_DAY) < 12 ? "A" : "P");
			} else if (s.equals(".")) {
				// Fractional seconds: as many digits as zeros follow.
				int width = 0;
				// Consumes the 0 codes so they are not printed again, and shows that many leading
				// digits of the milliseconds: 250 ms with .00 gives .25.
				while (i + 1 < tokens.size() && ((Token) tokens.get(i + 1)).text.equals("0")) {
					width++;
					i++;
				}
				int ms = c.get(Calendar.MILLISECOND);
				out.append('.');
				if (width > 0) {
					out.append(pad(Integer.toString(ms), 3).substring(0, Math.min(width, 3)));
				}
			} else {
				// Other codes in a date section, such as / or a lone 0, print as written.
				out.append(s);
			}
		}
		return out.toString();
	}

	/**
	 * An m or mm is minutes when it follows an hour or comes before seconds.
	 */
	private static boolean isMinute(List tokens, int index) {
		// mmm and longer are always month names.
		if (((Token) tokens.get(index)).text.length() > 2) {
			return false;
		}
		// Looking back, an h or [h makes minutes unless a y, m or d comes first; h:mm is minutes,
		// while d-mm is a month.
		for (int i = index - 1; i >= 0; i--) {
			Token t = (Token) tokens.get(i);
			if (!t.literal && (t.text.charAt(0) == 'h' || t.text.startsWith("[h"))) {
				return true;
			}
			if (!t.literal && "ymd".indexOf(t.text.charAt(0)) >= 0) {
				break;
			}
		}
		// Looking ahead, s or [s makes minutes unless y, m, d or h comes first, so mm:ss is
		// minutes.
		for (int i = index + 1; i < tokens.size(); i++) {
			Token t = (Token) tokens.get(i);
			if (!t.literal && (t.text.charAt(0) == 's' || t.text.startsWith("[s"))) {
				return true;
			}
			if (!t.literal && "ymdh".indexOf(t.text.charAt(0)) >= 0) {
				break;
			}
		}
		return false;
	}
}
