/*
 * Turns the integer character property 107 into an AbsoluteSizeSpan whose pixel size is the stored
 * value scaled by the display density.
 */
package com.lanrobex.drawing;

import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;

final class AbsoluteSizeSpanFactory extends PropertySpanFactory {

	@Override
	protected final int getSpanType() {
		return 107;
	}

	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		// Get font size in pixels.
		final DisplayMetrics metrics = UnsignedUtil.getDisplayMetrics();
		float fontSize = ((IntProperty)value).getValue();
		// For example, a value of 12 at density 2.0 gives 24.0, which the cast truncates to a
		// 24-pixel span; fractional results are dropped toward zero.
		fontSize *= metrics.density;
		return new AbsoluteSizeSpan((int)fontSize);
	}
}
