/*
 * Tracks one formatting value across consecutive text runs and emits a span each time that value
 * ends. apply seeds the value from the first run at position 0. updateSpan is called at each later
 * run boundary and returns the finished span for the old value. createSpan closes the last one,
 * and subclasses supply fetchValue and buildSpan.
 */
package com.lanrobex.drawing;

abstract class AbstractSpanFactory implements SpanFactory {

	@Override
	public final void apply(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps, int flags) {
		spanIndex = 0;
		value = fetchValue(runProps, charProps, paragraphProps);
	}

	@Override
	public final Object createSpan(TextSource source, IntHolder out) {
		out.value = spanIndex;
		return value != null ? buildSpan(value, source) : null;
	}

	@Override
	public final Object updateSpan(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps,
			int textPosition, IntHolder oldPositionOut) {
		Object newValue = fetchValue(runProps, charProps, paragraphProps);
		// The same value, by identity or equals with two nulls counting as equal, means the
		// current span simply continues and nothing is emitted.
		if (newValue == value || (newValue != null && value != null && newValue.equals(value))) {
			return null;
		}
		// The start of the span that is ending is handed back before the new span's start
		// overwrites it.
		oldPositionOut.value = spanIndex;
		spanIndex = textPosition;
		Object oldValue = value;
		value = newValue;
		// A null old value never had a span, so nothing is emitted, though the new start has
		// already been recorded.
		if (oldValue == null) {
			return null;
		}
		return buildSpan(oldValue, runProps.source);
	}

	protected abstract Object fetchValue(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps);

	protected abstract Object buildSpan(Object value, TextSource source);

	Object value;
	private int spanIndex;
}
