package com.lanrobex.drawing;

import android.text.style.ForegroundColorSpan;

final class ForegroundColorSpanFactory extends PropertySpanFactory {
	@Override
	protected final int getSpanType() {
		return 108;
	}
	
	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		// The value is cast to ColorProperty and its color is used as given.
		return new ForegroundColorSpan(((ColorProperty)value).getColor());
	}
}
