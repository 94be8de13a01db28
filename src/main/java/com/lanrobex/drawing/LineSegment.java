/*
 * Holds one laid-out line of text: a character range, a left position and a maximum width, plus
 * the TextChunk pieces that layoutAligned or layoutJustified builds from parallel per-character
 * arrays (text, widths, trailing-space and expandable flags, style spans), each indexed by
 * character position minus spanOffset. Layout records the full width and the width without
 * trailing spaces, which getWidth returns. xOfOffset later maps a character position to an x
 * coordinate through the chunk list, so a layout method must run before any position query.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LineSegment extends TextRange {
	private int start, end;
	public int left;
	public int maxWidth;
	ParagraphLine spans;
	// including trailing spaces
	private float fullWidth;
	// excluding trailing spaces
	private float visibleWidth;
	boolean stretchable = false;
	/**
	 * Chunks in left-to-right order; each stores its range relative to start.
	 */
	List spanList = new ArrayList(); // List<TextChunk>

	public LineSegment(int left, int maxWidth) {
		this.left = left;
		this.maxWidth = maxWidth;
	}

	public final void setRange(int s, int e) {
		start = s;
		end = e;
	}

	@Override
	public final int getStart() {
		return start;
	}

	@Override
	public final int getEnd() {
		return end;
	}

	@Override
	public final void shiftStart(int delta) {
		start += delta;
		// Moves both ends so the range keeps its length.
		end += delta;
	}

	final float xOfOffset(int offset, DocumentRange range, ImageLoader loader) {
		float offX;
		// Positions before the line clamp to the first chunk's left edge and positions at or after
		// the end to the last chunk's right edge; both need a non-empty chunk list.
		if (offset <= start) {
			offX = this.firstSpan().left;
		} else if (offset >= end) {
			TextChunk last = this.lastSpan();
			offX = last.width + last.left;
		} else {
			TextChunk span = null;
			for (Iterator it = spanList.iterator(); it.hasNext();) {
				TextChunk chunk = (TextChunk) it.next();
				if (chunk.contains(offset)) {
					span = chunk;
					break;
				}
			}
			// Inside the line the x is the chunk's left plus the offset measured within that
			// chunk.
			float off = span.measureOffset(offset, range, loader);
			offX = off + span.left;
		}
		return offX;
	}

	final TextChunk firstSpan() {
		return (TextChunk) ListUtils.first(spanList);
	}

	final TextChunk lastSpan() {
		return (TextChunk) ListUtils.last(spanList);
	}

	// align left or right
	final void layoutAligned(char text[], float widths[], int baseline,
			boolean trailingSpaces[], TextStyle spans[], int spanOffset,
			ParagraphRange.Alignment alignment) {
		spanList.clear();
		float offset = 0.0F;
		float trailing = 0F;
		int j = start;
		do {
			if (j >= end)
				break;
			TextStyle span = spans[j - spanOffset];
			int spanStart = span.getStart();
			int spanEnd = span.getEnd();
			int spanBegin = Math.max(j, spanStart); // start of painting this span
			int i = Math.min(end, spanEnd); // end of painting this span

			int index = j;
			float spanWidth = 0F;
			boolean stretchable = false;
			// A tab (char 9) ends the chunk; if it is the chunk's first character it becomes a
			// one-character stretchable chunk whose width reaches the next tab stop from the
			// current offset.
			for (int k = index; k < i; k++) {
				char c = text[k - spanOffset];
				if (c != 9) {
					spanWidth += widths[k - spanOffset];
					continue;
				}
				if (k == index) {
					k++;
					stretchable = true;
					spanWidth = LineMeasurer.roundToTab(offset) - offset;
					i = k;
				} else {
					i = k;
				}
				break;
			}
			// A trailing-space character adds its width to the running total and any other
			// character resets it, so only the final run is left out of visibleWidth.
			for (int k = spanBegin; k < i; k++) {
				trailing = trailingSpaces[k - spanOffset] ? trailing
						+ widths[k - spanOffset] : 0.0F;
			}

			TextChunk textchunk = new TextChunk(span, this, spanBegin - this.start, i
					- this.start, offset, spanWidth, baseline, stretchable);
			addSpan(textchunk);
			offset += spanWidth;
			j = i;
		} while (true);
		fullWidth = offset;
		visibleWidth = offset - trailing;
		// Right alignment shifts every chunk by maxWidth - visibleWidth and center by half of it:
		// maxWidth 200 and visibleWidth 150 give 50 and 25.
		if (alignment == ParagraphRange.Alignment.RIGHT) {
			float beginOffsetX = (float) maxWidth - visibleWidth;
			for (Iterator it = spanList.iterator(); it.hasNext();) {
				TextChunk chunk = (TextChunk) it.next();
				chunk.shift(beginOffsetX);
			}

		} else if (alignment == ParagraphRange.Alignment.CENTER) {
			float beginOffsetX = ((float) maxWidth - visibleWidth) / 2;
			for (Iterator it = spanList.iterator(); it.hasNext();) {
				TextChunk chunk = (TextChunk) it.next();
				chunk.shift(beginOffsetX);
			}

		}
	}

	// JUSTIFIED
	final void layoutJustified(char text[], float widths[], int baseline,
			boolean expandableRun[], boolean trailingSpaces[], TextStyle spans[],
			int spanOffset, ParagraphRange.Alignment alignment) {
		boolean expandable = false;
		for (int j = start; j < end; j++)
			if (text[j - spanOffset] == '\t')
				expandable = true;

		// Lines containing a tab are not justified but laid out by layoutAligned with the same
		// alignment.
		if (expandable) {
			layoutAligned(text, widths, baseline, trailingSpaces, spans,
					spanOffset, alignment);
			return;
		}
		spanList.clear();

		TextChunk tabSpan = null;
		float offset = 0.0F;
		int j = start;
		float trailing = 0F;

		do {
			if (j >= end)
				break;
			TextStyle span = spans[j - spanOffset];
			int spanStart = span.getStart();
			int spanEnd = span.getEnd();
			int spanBegin = Math.max(j, spanStart); // start of painting this span
			int i = Math.min(end, spanEnd); // end of painting this span
			boolean stretchable = false;
			float spanWidth = 0F;
			int k = j;
			do {
				if (k >= i) { // reach end of span; or end of whole line;
					k = i;
					break;
				}
				// Chunks break before each expandable character; an expandable character at the
				// start of a chunk becomes its own chunk, marked through selected.
				if (!expandableRun[k - spanOffset]) {
					spanWidth += widths[k - spanOffset];
					k++;
					continue;
				}
				if (k == j) { // an expandable character at the start forms its own chunk
					spanWidth += widths[k - spanOffset];
					stretchable = true;
					k++;
				}
				i = k;
				break;
			} while (true);

			for (int n = spanBegin; n < k; n++) {
				trailing = trailingSpaces[n - spanOffset] ? trailing
						+ widths[n - spanOffset] : 0.0F;
			}

			TextChunk chunk = new TextChunk(span, this,
					spanBegin - this.start, k - this.start, offset, spanWidth,
					baseline, false);
			chunk.selected = stretchable;
			// tabSpan ends as the last non-stretchable chunk, so expandable chunks after it, such
			// as trailing gaps, are never widened.
			tabSpan = !stretchable ? chunk : tabSpan;
			addSpan(chunk);
			offset += spanWidth;
			j = i;
		} while (true);
		// count the stretchable chunks before the last regular one
		int tabCount = 0;
		TextChunk chunk;
		// With no regular chunk, tabSpan stays null and every stretchable chunk is counted.
		for (Iterator it = spanList.iterator(); it.hasNext();) {
			chunk = (TextChunk) it.next();
			if (chunk == tabSpan) {
				break;
			}
			if (chunk.selected) {
				tabCount++;
			}
		}
		if (tabCount == 0) {
			fullWidth = offset;
			visibleWidth = offset - trailing;
		} else {

			visibleWidth = (offset - trailing);
			// justify each span
			float align = (this.maxWidth - visibleWidth) / tabCount;
			if (align > 0) {
				for (Iterator it = spanList.iterator(); it.hasNext();) {
					chunk = (TextChunk) it.next();
					if (chunk == tabSpan) {
						break;
					}
					if (chunk.selected) {
						chunk.width += align;
					}
				}

			}
			// relayout
			offset = 0;
			// Left positions are recomputed from the new widths; visibleWidth keeps the
			// unjustified value.
			for (Iterator it = spanList.iterator(); it.hasNext();) {
				chunk = (TextChunk) it.next();
				chunk.left = offset;
				offset += chunk.width;
			}
			fullWidth = offset;
		}
	}

	private void addSpan(TextChunk span) {
		spanList.add(span);
	}

	final float getWidth(boolean includingTrailingSpace) {
		return includingTrailingSpace ? fullWidth : visibleWidth;
	}

	@Override
	public final String toString() {
		return String.format(
				"{cp:[%d_%d),left:%d,width:%d/%d,spans:%s}",
				new Object[] { Integer.valueOf(start), Integer.valueOf(end),
						left, 0, maxWidth, spanList.toString() });
	}

}
