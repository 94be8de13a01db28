package com.lanrobex.drawing;

import java.util.Vector;

/**
 * Walks the range [start, end) and stops at each paragraph end, character run end or marker.
 * position is the current stop and previousPosition the one before.
 */
final class TextRunCursor {
	int start;
	boolean hasRange;
	int position;
	int previousPosition;
	CharSequence rangeText;
	CharSequence pendingOutput;
	private CharSequence pendingText;
	ParagraphRun runProperties;
	CharacterRun charProperties;
	ParagraphState paragraphProperties;
	private ParagraphCache runIterator;
	private TextSource source;
	private int end;

	public TextRunCursor(DocumentStory textSource, int start, int end) {
		// An empty range leaves the other fields unset; after that, currentChar and advance throw
		// AssertionError.
		if (start < 0 || start > end) {
			throw new AssertionError();
		}
		hasRange = end != start;
		if (!hasRange) {
			return;
		}
		this.start = start;
		this.end = end;
		this.source = textSource;
		// rangeText is indexed relative to start.
		this.rangeText = source.getText(start, end - start);
		this.runIterator = new ParagraphCache(source);
		// Position the iterator at the start of the range.
		ParagraphCache iterator = this.runIterator;
		// The changed flags make the iterator load the paragraph and run that contain start.
		iterator.position = start;
		iterator.paragraphChanged = true;
		iterator.nextParagraph();
		iterator.characterRunChanged = true;
		iterator.nextCharacterRun();
		iterator.markerReached = true;
		// Markers are fetched up to the story length, not up to end.
		iterator.markers = iterator.source.getMarkers(start, iterator.source.getLength());
		if (iterator.markers != null && iterator.markers.hasNext()) {
			// The marker vectors are created once and cleared when reused, so no active markers
			// carry over.
			if (iterator.activeMarkers == null) {
				iterator.activeMarkers = new Vector<>();
				iterator.markerStarts = new Vector<>();
				iterator.markerEnds = new Vector<>();
			}
			iterator.updateMarkers();
		} else if (iterator.activeMarkers != null) {
			iterator.activeMarkers.removeAllElements();
			iterator.markerStarts.removeAllElements();
			iterator.markerEnds.removeAllElements();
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
		// When text is pending, its first character stands for the current position.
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
			if (iterator.markers != null && iterator.markers.hasNext()) {
				nextMarker = iterator.markers.peekPosition();
			} else {
				nextMarker = Integer.MAX_VALUE;
			}
			// Paragraph and run ends are inclusive, so the next stop is one past the nearer one.
			// For example, a paragraph end of 40 and a run end of 25 give 26.
			iterator.position = Math.min(paragraphEnd, runEnd) + 1;
			// A marker at or before that point takes priority and becomes the stop.
			iterator.markerReached = nextMarker <= iterator.position;
			if (iterator.markerReached) {
				iterator.position = nextMarker;
				iterator.updateMarkers();
			}
			// The paragraph and run are reloaded only once the position passes their end.
			iterator.paragraphChanged = iterator.position > paragraphEnd;
			if (iterator.paragraphChanged) {
				iterator.nextParagraph();
			}
			iterator.characterRunChanged = iterator.position > runEnd;
			if (iterator.characterRunChanged) {
				iterator.nextCharacterRun();
			}
			previousPosition = position;

			position = runIterator.position;
			// Past the range, position is clamped to end so the last text slice stops there. The
			// properties keep their last values.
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
			// pendingOutput lasts for a single advance only.
			pendingOutput = null;
		}
	}
}
