package com.lanrobex.drawing;

import android.text.style.ForegroundColorSpan;

final class ForegroundColorSpanFactory extends PropertySpanFactory {
	@Override
	protected final int getSpanType() {
		return 108;
	}
	
	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		// The value is cast to ColorValue2 and its color is used as given.
		return new ForegroundColorSpan(((ColorValue2)value).getColor());
	}
}
