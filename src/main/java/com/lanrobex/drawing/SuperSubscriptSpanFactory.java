/*
 * Maps integer character property 112 to a vertical-offset span: 1 gives superscript, 2 gives
 * subscript, and any other value, 0 included, gives no span.
 */
package com.lanrobex.drawing;

import android.text.style.MetricAffectingSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

final class SuperSubscriptSpanFactory extends PropertySpanFactory {

	@Override
	protected final int getSpanType() {
		return 112;
	}

	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		MetricAffectingSpan result;
		switch (((IntProperty)value).getValue()) {
		case 1:
			result = new SuperscriptSpan();
			break;
		case 2:
			result = new SubscriptSpan();
			break;
		default:
			result = null;
		}
		return result;
	}
}
