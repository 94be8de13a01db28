/*
 * Makes a TypefaceSpan whose family name is looked up in the source's part registry using the
 * integer value of character property 100.
 */
package com.lanrobex.drawing;

import android.text.style.TypefaceSpan;

final class TypefaceSpanFactory extends PropertySpanFactory {

	@Override
	protected final int getSpanType() {
		return 100;
	}

	@Override
	protected final Object buildSpan(Object value, TextSource source) {
		return new TypefaceSpan(source.getPartRegistry().getName(((IntProperty)value).getValue()));
	}
}
