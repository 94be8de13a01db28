/*
 * Builds a styled CharSequence for a slice of a document story by walking its runs with
 * TextRunCursor and asking each span factory, at every run boundary, whether a span has just
 * ended. The factories are seeded once with the first run and fed updateSpan while runs remain.
 * After the last run they are flushed with createSpan.
 */
package com.lanrobex.drawing;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

public final class SpannedTextBuilder {
	/**
	 * The factory array is held weakly, so it can be reclaimed between calls and rebuilt on
	 * demand; the factories keep their current value and start in fields, so calls share that
	 * state through this array.
	 */
	private static WeakReference cachedSpanFactories = new WeakReference(null);

	public static CharSequence getSpannedText(DocumentStory story, int start, int end) {
		Assert.assertTrue(start >= 0);
		Assert.assertTrue(start <= end);
		// An empty range yields null rather than an empty string.
		if (start == end) {
			return null;
		}
		// Loop through the text runs within the range; create spans for those
		// which have non-null factories returned.
		TextRunCursor cursor = new TextRunCursor(story, start, end);
		if (!cursor.hasRange) {
			return null;
		}
		SpanFactory[] factories = (SpanFactory[]) cachedSpanFactories.get();
		if (factories == null) {
			factories = new SpanFactory[] { new StyleSpanFactory(),
					new ForegroundColorSpanFactory(), new BackgroundColorSpanFactory(),
					new UnderlineSpanFactory(), new StrikethroughSpanFactory(),
					new SuperSubscriptSpanFactory(), new AbsoluteSizeSpanFactory(),
					new TypefaceSpanFactory(), new HyperlinkSpanFactory() };
			cachedSpanFactories = new WeakReference(factories);
		}

		for (SpanFactory factory : factories) {
			factory.apply(cursor.runProperties, cursor.charProperties, cursor.paragraphProperties, 0);
		}

		SpannableStringBuilder result = new SpannableStringBuilder();
		// The first character of the range goes in before the loop; each pass then appends the
		// rest of the run just left plus the first character of the next run.
		result.append(cursor.currentChar());
		IntHolder oldPositionOut = new IntHolder();
		while (true) {
			// A single-character range on a picture becomes a placeholder.
			final boolean startPictureMode = cursor.charProperties.isEmbedded();
			// Only a range of exactly one character on a picture becomes the text [image],
			// carrying just the font-size span, and it is returned at once.
			if (startPictureMode && cursor.charProperties instanceof CharacterIndex
					&& cursor.charProperties.isPicture() && (end - start == 1)) {
				cursor.advance();
				result = new SpannableStringBuilder();
				result.append("[image]");
				for (SpanFactory factory : factories) {
					if (factory instanceof AbsoluteSizeSpanFactory) {
						Object span = ((AbsoluteSizeSpanFactory) factory).createSpan(story,
								oldPositionOut);
						if (span != null) {
							result.setSpan(span, oldPositionOut.value, result.length(),
									Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						break;
					}
				}
				return result;
			}

			cursor.advance();
			if (cursor.pendingOutput != null) {
				result.append(cursor.pendingOutput, 1, cursor.pendingOutput.length());
			} else {
				// Skips the character already appended at the previous run's start; for example,
				// with start 10 and a run from 10 to 14 this appends rangeText indices 1 through
				// 3.
				int len = cursor.previousPosition + 1 - cursor.start;
				result.append(cursor.rangeText, len, cursor.position - cursor.start);
			}
			if (cursor.hasRange) {
				result.append(cursor.currentChar());
			}
			// For an embedded-object run, its character is deleted instead of spans being updated;
			// when the next run's first character was just appended, the deleted one sits right
			// before it.
			if (startPictureMode) {
				// Drop the character of the embedded object.
				int pos = result.length() - 1;
				if (cursor.hasRange) {
					--pos;
				}
				result.delete(pos, pos + 1);
			} else {
				for (SpanFactory factory : factories) {
					// While runs remain, the last character appended belongs to the next run, so
					// the boundary is one before the end; after the final run it is the full
					// length.
					final int currentPosition = cursor.hasRange ? result.length() - 1 : result.length();
					Object span = cursor.hasRange ? factory.updateSpan(cursor.runProperties,
							cursor.charProperties, cursor.paragraphProperties, currentPosition,
							oldPositionOut) : factory.createSpan(story, oldPositionOut);
					// A span whose range ends just after a newline is cut to stop before that
					// newline.
					if (span != null) {
						// leave a trailing \n out of the span
						int adjustedLength = result.charAt(currentPosition - 1) == '\n' ? currentPosition - 1
								: currentPosition;
						result.setSpan(span, oldPositionOut.value, adjustedLength,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}
			if (!cursor.hasRange) {
				break;
			}
		}
		return result;
	}
}
