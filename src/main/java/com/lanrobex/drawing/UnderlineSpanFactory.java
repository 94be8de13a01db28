/*
 * Emits an UnderlineSpan when integer character property 106 is nonzero and no span when it is
 * zero; nonzero values are not told apart.
 */
package com.lanrobex.drawing;

import android.text.style.UnderlineSpan;

final class UnderlineSpanFactory extends PropertySpanFactory {
	@Override
	protected final int getSpanType() {
		return 106;
	}
	
	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		return ((IntProperty) value).getValue() != 0 ? new UnderlineSpan() : null;
	}
}
