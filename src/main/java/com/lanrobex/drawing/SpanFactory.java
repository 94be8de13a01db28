package com.lanrobex.drawing;

/**
 * Call order per range: apply once, then updateSpan at each run boundary, then createSpan once at
 * the end for the last value.
 */
interface SpanFactory {

	/**
	 * Takes the value of the first run and resets the span start to 0.
	 */
	void apply(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps, int flags);

	/**
	 * Returns the span for the current value, or null if there is none. The
	 * start of the span is written to oldPositionOut.
	 */
	Object createSpan(TextSource story, IntHolder oldPositionOut);

	/**
	 * When the value changes at textPosition, returns the span for the previous
	 * value (its start written to oldPositionOut) and starts a new one there.
	 * Returns null when nothing is to be added.
	 */
	Object updateSpan(ParagraphIndex runProps, CharacterIndex charProps, ParagraphCache paragraphProps,
			int textPosition, IntHolder oldPositionOut);
}
