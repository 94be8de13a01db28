/*
 * Emits a StrikethroughSpan for runs whose integer character property 114 is nonzero, and no span
 * when it is zero.
 */
package com.lanrobex.drawing;

import android.text.style.StrikethroughSpan;

final class StrikethroughSpanFactory extends PropertySpanFactory {
	
	@Override
	protected final int getSpanType() {
		return 114;
	}
	
	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		return (((IntProperty) value).getValue() != 0) ? new StrikethroughSpan() : null;
	}
}
