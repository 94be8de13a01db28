package com.lanrobex.drawing;

/**
 * Text and width of a paragraph's bullet. The bullet is drawn with the paragraph's bullet
 * formatting (ParagraphProperties.applyLayout) at the start of the first line; the text follows at
 * the paragraph's left margin, or after the bullet when the bullet is wider than the hanging
 * indent.
 */
public final class AnnotationLayout {

	private static final String[] ROMAN = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};

	private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};

	private AnnotationLayout() {
	}

	/**
	 * The space from the first line's start to its text.
	 */
	public static float measure(AnnotationText annotation, RenderContext context, ParagraphProperties paragraph) {
		paragraph.applyLayout(context, SlideTheme.DEFAULT_COLORS);
		float width = context.getFontMetrics().measure(text(annotation, paragraph)) + context.getFontMetrics().measure(" ");
		float hanging = -context.toPixels(paragraph.getLineSpacing());
		return Math.max(width, hanging);
	}

	public static CharSequence text(AnnotationText annotation, ParagraphProperties paragraph) {
		if (annotation.scheme == null) {
			return String.valueOf(annotation.character);
		}
		String name = annotation.scheme.name();
		String value;
		if (name.startsWith("Alpha")) {
			value = alpha(annotation.number);
			if (name.startsWith("AlphaUpperCase")) {
				value = value.toUpperCase();
			}
		} else if (name.startsWith("Roman")) {
			value = roman(annotation.number);
			if (name.startsWith("RomanUpperCase")) {
				value = value.toUpperCase();
			}
		} else {
			value = String.valueOf(annotation.number);
		}
		if (name.endsWith("ParenBoth")) {
			return "(" + value + ")";
		}
		if (name.endsWith("ParenR") || name.endsWith("ParenRight")) {
			return value + ")";
		}
		if (name.endsWith("Period")) {
			return value + ".";
		}
		if (name.endsWith("Minus")) {
			return "- " + value + " -";
		}
		return value;
	}

	private static String alpha(int number) {
		StringBuilder result = new StringBuilder();
		for (int n = Math.max(1, number); n > 0; n = (n - 1) / 26) {
			result.insert(0, (char) ('a' + (n - 1) % 26));
		}
		return result.toString();
	}

	private static String roman(int number) {
		StringBuilder result = new StringBuilder();
		int n = Math.max(1, Math.min(number, 3999));
		for (int i = 0; i < ROMAN.length; i++) {
			while (n >= ROMAN_VALUES[i]) {
				result.append(ROMAN[i]);
				n -= ROMAN_VALUES[i];
			}
		}
		return result.toString();
	}
}
