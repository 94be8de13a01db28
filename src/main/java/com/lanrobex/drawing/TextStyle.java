/*
 * Holds one text run's character formatting and range, and applies it to a StyledTextPaint for
 * drawing. Typefaces are looked up by font name in a static cache shared by all instances. The
 * cache holds soft references, so a cleared face is simply recreated. Text size is the stored font
 * size scaled down for superscript, subscript or all caps, and ascent and descent are fixed
 * fractions of that size. setRange stores offsets through Units, the getters pass them through
 * Units.decode, and -1 marks an unset end.
 */
package com.lanrobex.drawing;

import android.graphics.Color;
import android.graphics.Typeface;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class TextStyle extends TextRange {
	/**
	 * Concurrent map for lookups from several threads. Two threads may both create the same face,
	 * and the later put wins.
	 */
	private static final ConcurrentMap<String, SoftReference<Typeface>> typefaceCache = new ConcurrentHashMap<String, SoftReference<Typeface>>();

	protected boolean locked;

	protected int startOffset;
	protected int endOffset;
	protected int start;
	protected int end;
	protected int paragraphIndex;
	protected int level;
	protected boolean hasDoubleUnderline;
	protected boolean hasStrike;
	protected boolean hasEmphasisMark;
	protected boolean hasShadowOrOutline;
	protected boolean hasOffsetFlag;
	protected boolean hasDotUnderline;

	// Text style
	protected int fontNameIndex;
	protected int fontSize;
	protected boolean superscript;
	protected boolean subscript;
	protected boolean smallCaps;
	protected boolean doubleStrike;
	protected boolean shadow;
	protected boolean emboss;
	protected boolean allCaps;
	protected boolean outline;
	protected int color;
	protected int backgroundColor;
	protected boolean bold;
	protected boolean italic;
	protected boolean strikeThrough;
	protected boolean reversed;
	protected int spacing;
	protected int underlineStyle;
	protected int indent;
	protected boolean hidden;
	protected boolean highlighted;
	protected String label = " ";

	protected boolean visible = false;

	protected TextStyle() {
		locked = false;
		// -1 marks an unset end, and hasRange needs both ends set.
		startOffset = -1;
		endOffset = -1;
		hasDoubleUnderline = false;
		hasStrike = false;
		hasEmphasisMark = false;
		hasShadowOrOutline = false;
		hasOffsetFlag = false;
		hasDotUnderline = false;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final boolean hasRange() {
		return startOffset != -1 && endOffset != -1;
	}

	public final int getStartOffset() {
		return Units.decode(startOffset);
	}

	public final int getEndOffset() {
		return Units.decode(endOffset);
	}

	public final int getLevel() {
		return level;
	}

	public final void setRange(int start, int end) {
		startOffset = Units.toDocUnits(start);
		endOffset = Units.toDocUnits(end);
	}

	public final boolean isStruck() {
		return hasDoubleUnderline || hasStrike;
	}

	public final boolean isEmphasized() {
		return hasEmphasisMark || hasDotUnderline;
	}

	public final boolean hasVerticalOffset() {
		return hasShadowOrOutline || hasOffsetFlag;
	}

	public final String getLabel() {
		return label;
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
	public final void shiftStart(final int offset) {
		start += offset;
		end += offset;
	}

	public final int getFontIndex() {
		return fontNameIndex;
	}

	public final int getFontSize() {
		return fontSize;
	}

	// 上标、下标和全大写时按比例缩小字号
	private float computeTextSize() {
		// For a converted size of 20, superscript gives 12, subscript gives 12 (12.4 truncated)
		// and all caps gives 15. Superscript takes precedence when several flags are set.
		int size = Units.fontSizeFor(fontSize);
		if (superscript) {
			size = (int) (size * 0.6f);
		} else if (subscript) {
			size = (int) (size * 0.62f);
		} else if (allCaps) {
			size = (int) (size * 0.75f);
		}
		return size;
	}

	/**
	 * Ascent is 0.44 of the scaled size and descent 0.16, so a size of 20 gives 8.8 and 3.2.
	 */
	public final float getAscent() {
		return computeTextSize() * 0.44f;
	}

	public final float getDescent() {
		return computeTextSize() * 0.16f;
	}

	public final boolean isSuperscript() {
		return superscript;
	}

	public final boolean isSubscript() {
		return subscript;
	}

	public final boolean isSmallCaps() {
		return smallCaps;
	}

	public final boolean isDoubleStrike() {
		return doubleStrike;
	}

	public final boolean isShadow() {
		return shadow;
	}

	public final boolean isOutline() {
		return outline;
	}

	public final boolean isEmboss() {
		return emboss;
	}

	public final boolean isCaps() {
		return allCaps;
	}

	public final int getColor() {
		return color;
	}

	public final int getDisplayColor() {
		// Hidden and highlighted text both show red; all other text uses the stored color.
		return hidden ? Color.RED : !highlighted ? color : Color.RED;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getDisplayBackground() {
		// Reversed text gets a fixed light red background instead of its own.
		return reversed ? 0xFFFFE4E4 : backgroundColor;
	}

	public final boolean isBold() {
		return bold;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final boolean hasIndent() {
		return indent > 0;
	}

	public final int getIndent() {
		return indent;
	}

	public final int getSpacing() {
		return spacing;
	}

	public final int getUnderlineStyle() {
		return underlineStyle;
	}

	public final boolean hasUnderline() {
		// Highlighted text always counts as underlined, and isSingleUnderline treats it as
		// single-underlined.
		return underlineStyle > 0 || highlighted;
	}

	public final boolean isSingleUnderline() {
		return underlineStyle == 1 || highlighted;
	}

	public final void applyTo(final DocumentRange textBlock,
			final StyledTextPaint paint) {
		final String key = textBlock.document.getFontName(fontNameIndex);
		// A missing entry or a cleared soft reference yields null, and the face is then recreated
		// and cached again.
		SoftReference<Typeface> ref = typefaceCache.get(key);
		Typeface typeface = ref != null ? ref.get() : null;
		if (typeface == null) {
			// Style 0 is Typeface.NORMAL. Bold and italic are applied below as fake bold and skew.
			typeface = Typeface.create(key, 0);
			typefaceCache.put(key, new SoftReference<Typeface>(typeface));
		}
		paint.setTypeface(typeface);
		// The flag is true exactly in the scaled-size cases, and only then is the unscaled font
		// size copied to fontIndex.
		paint.underlined = (superscript || subscript || allCaps);
		if (paint.underlined) {
			paint.fontIndex = fontSize;
		}
		paint.setTextSize(computeTextSize());
		// When the paint's strikethrough flag is set, its spacing value is used as the color in
		// place of the display color.
		paint.setColor(paint.strikethrough ? paint.spacing : getDisplayColor());
		paint.setFakeBoldText(bold);
		// A skew of -0.25 gives synthetic italic, and 0 clears any skew already on the paint.
		paint.setTextSkewX(italic ? -0.25f : 0);
	}

	@Override
	public final String toString() {
		return String.format(this.getClass().getSimpleName()
				+ "[%d, %d)", start, end);
	}

	public final boolean isVisible() {
		return visible;
	}

	public final int getParagraphIndex() {
		return paragraphIndex;
	}

	public final boolean isMarked() {
		return highlighted;
	}

	/**
	 * Clears the highlight whatever the argument is.
	 */
	public final void clearMarked(final boolean clear) {
		highlighted = false;
	}
}
