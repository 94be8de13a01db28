/*
 * Picks a background color for a run from character properties in priority order. Property 119
 * wins when its flags are nonzero, then an explicit color from property 109, then the inverse of
 * property 108's color when 109 is automatic.
 */
package com.lanrobex.drawing;

import android.text.style.BackgroundColorSpan;

final class BackgroundColorSpanFactory extends AbstractSpanFactory {

	@Override
	protected final Object fetchValue(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps) {
		SprmValue sprmPCdValue = (SprmValue)charProps.getProperty(119);
		if (sprmPCdValue != null && sprmPCdValue.getFlags() !=0) {
			return sprmPCdValue.getColor();
		}
		
		ColorProperty highlightColor = (ColorProperty) charProps.getProperty(109);
		if (highlightColor != null) {
			if (highlightColor.isAuto() == false) {
				return Integer.valueOf(highlightColor.getColor());
			} else {
				// Fall back to the inverted text color.
				ColorProperty shadeColor = (ColorProperty) charProps.getProperty(108);
				if (shadeColor != null) {
					// Only the RGB bits are inverted and alpha is forced to full; for example
					// 0xFF000000 masks to 0, inverts to 0xFFFFFFFF and stays opaque.
					return Integer.valueOf(~(shadeColor.getColor() & 0xFFFFFF) | 0xFF000000);
				}
			}
		}
		return null;
	}

	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		return new BackgroundColorSpan((Integer)value);
	}
}
