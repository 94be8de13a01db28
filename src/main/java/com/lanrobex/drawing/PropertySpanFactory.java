package com.lanrobex.drawing;

/**
 * Uses a single character property as the span value.
 * 
 */
abstract class PropertySpanFactory extends AbstractSpanFactory {

	@Override
	protected final Object fetchValue(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps) {
		// A null property gives no span. Equality of values decides where spans split.
		return charProps.getProperty(getSpanType());
	}
	
	protected abstract int getSpanType();
}
