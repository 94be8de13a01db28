/*
 * Walks a document story from a start to an end offset one formatting run at a time. A run stops
 * at the nearest paragraph end, character-run end or marker from the story's iterator. The cursor
 * owns a ParagraphCache that it repositions and reloads. After each advance it publishes the
 * current and previous positions, the range's text, and the current paragraph and character
 * properties as package fields.
 */
package com.lanrobex.drawing;

import java.util.Vector;

final class TextRunCursor {
	int start;
	/**
	 * Becomes false once the cursor has moved past the last run; currentChar and advance then
	 * throw.
	 */
	boolean hasRange;
	int position;
	/**
	 * Start of the run just left; together with position it bounds the text belonging to that run.
	 */
	int previousPosition;
	/**
	 * Text of the whole range, indexed relative to start rather than to the story.
	 */
	CharSequence rangeText;
	CharSequence pendingOutput;
	private CharSequence pendingText;
	ParagraphIndex runProperties;
	CharacterIndex charProperties;
	ParagraphCache paragraphProperties;
	private ParagraphCache runIterator;
	private TextSource source;
	private int end;

	public TextRunCursor(DocumentStory textSource, int start, int end) {
		if (start < 0 || start > end) {
			throw new AssertionError();
		}
		// For an empty range every other field stays unset, so only hasRange may be read.
		hasRange = end != start;
		if (!hasRange) {
			return;
		}
		this.start = start;
		this.end = end;
		this.source = textSource;
		this.rangeText = source.getText(start, end - start);
		this.runIterator = new ParagraphCache(source);
		// Position the iterator at the start of the range.
		ParagraphCache iterator = this.runIterator;
		// Sets the offset and marks paragraph and character properties for reload before the
		// marker iterator is placed at start.
		iterator.offset = start;
		iterator.modified = true;
		iterator.applyParagraphProps();
		iterator.locked = true;
		iterator.applyCharProps();
		iterator.complete = true;
		// The marker iterator covers from start to the end of the whole story, not just to end.
		iterator.iterator = iterator.source.getIterator(start, iterator.source.getTotalLength());
		if (iterator.iterator != null && iterator.iterator.hasNext()) {
			if (iterator.runs == null) {
				iterator.runs = new Vector<>();
				iterator.startFlags = new Vector<>();
				iterator.endFlags = new Vector<>();
			}
			iterator.reload();
		} else if (iterator.runs != null) {
			iterator.runs.removeAllElements();
			iterator.startFlags.removeAllElements();
			iterator.endFlags.removeAllElements();
		}
		position = start;
		previousPosition = start;
		this.runProperties = this.runIterator.paragraphProps;
		this.pendingText = null;
		if (pendingText != null) {
			charProperties = this.runProperties.getCharacterRun();
			paragraphProperties = null;
		} else {
			charProperties = this.runIterator.characterProps;
			paragraphProperties = this.runIterator;
		}
		pendingOutput = null;
	}

	public final char currentChar() {
		if (!hasRange)
			throw new AssertionError();
		return pendingText != null ? pendingText.charAt(0) : rangeText.charAt(position - start);

	}

	public final void advance() {
		if (!hasRange) {
			throw new AssertionError();
		}
		if (pendingText != null) {
			// Emit the pending text with the current properties.
			charProperties = runIterator.characterProps;
			paragraphProperties = runIterator;
			pendingOutput = pendingText;
			pendingText = null;
		} else {
			// Move to the nearest end of paragraph, character run or marker.
			ParagraphCache iterator = this.runIterator;
			int paragraphEnd = iterator.paragraphProps.end;
			int runEnd = iterator.characterProps.end;
			int nextMarker;
			if (iterator.iterator != null && iterator.iterator.hasNext()) {
				nextMarker = iterator.iterator.currentIndex();
			} else {
				nextMarker = Integer.MAX_VALUE;
			}
			// The next run begins one past whichever of the paragraph or character run ends first;
			// for example, paragraph end 40 and run end 25 give offset 26.
			iterator.offset = Math.min(paragraphEnd, runEnd) + 1;
			// A marker at or before that offset wins, cutting the run short and reloading the
			// marker state there.
			iterator.complete = nextMarker <= iterator.offset;
			if (iterator.complete) {
				iterator.offset = nextMarker;
				iterator.reload();
			}
			// Paragraph and character properties are refreshed only when the new offset has passed
			// their ends, so a run stopping inside a paragraph keeps its paragraph properties.
			iterator.modified = iterator.offset > paragraphEnd;
			if (iterator.modified) {
				iterator.applyParagraphProps();
			}
			iterator.locked = iterator.offset > runEnd;
			if (iterator.locked) {
				iterator.applyCharProps();
			}
			previousPosition = position;

			position = runIterator.offset;
			// Reaching or passing end clamps position to end, so the final run's text stops at the
			// range boundary; the properties remain those of the last run.
			hasRange = (position < end);
			if (!hasRange) {
				position = end;
			} else {
				runProperties = runIterator.paragraphProps;
				if (pendingText != null) {
					charProperties = runProperties.getCharacterRun();
					paragraphProperties = null;
				} else {
					charProperties = runIterator.characterProps;
					paragraphProperties = runIterator;
				}
			}
			pendingOutput = null;
		}
	}
}
