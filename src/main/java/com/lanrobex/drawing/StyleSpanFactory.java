/*
 * Combines the bold (105) and italic (104) boolean character properties into one Typeface style
 * constant for a StyleSpan. A missing property counts as false.
 */
package com.lanrobex.drawing;

import android.text.style.StyleSpan;

final class StyleSpanFactory extends AbstractSpanFactory {
	
	@Override
	protected final Object fetchValue(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps) {
		final BoolValue bold = (BoolValue) charProps.getProperty(105);
		final BoolValue italic = (BoolValue) charProps.getProperty(104);
		boolean isBold = bold != null && bold.getValue();
		boolean isItalic = italic != null && italic.getValue();
		// Returning null instead of NORMAL when neither is set means an unstyled run ends the
		// previous style span without starting a new one.
		return isBold ? (isItalic ? Integer.valueOf(android.graphics.Typeface.BOLD_ITALIC)
				: Integer.valueOf(android.graphics.Typeface.BOLD)) : (isItalic ?
				Integer.valueOf(android.graphics.Typeface.ITALIC) : null);
	}

	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		return new StyleSpan((Integer)value);
	}
}
