package com.lanrobex.drawing;

import android.graphics.Paint;

/**
 * All distances are stored as non-negative magnitudes, although Paint reports top and ascent as
 * negative.
 */
public final class TextMetrics implements Cloneable {
	/**
	 * The recommended distance of the top from the baseline for the tallest
	 * glyph in the font at a given text size.
	 */
	public int top;

	/**
	 * The recommended distance of the top from the baseline for normal text.
	 */
	public int ascent;

	/**
	 * The recommended distance of the bottom from the baseline for normal text.
	 */
	public int descent;

	/**
	 * The recommended distance of the bottom from the baseline for the lowest
	 * glyph in the font at a given text size.
	 */
	public int bottom;

	/**
	 * The recommended additional space to add between lines of text.
	 */
	public int leading;

	public int xHeight;

	@Override
	public final Object clone(){
		return this.copy();
	}
	
	public static TextMetrics measure(StyledTextPaint paint) {
		float textSize = paint.getTextSize();
		boolean enlargeTextSize = paint.underlined;

		// Underlined text takes its metrics at the size for fontIndex. The size is restored before
		// measuring "x", so xHeight uses the paint's own size.
		if (enlargeTextSize) {
			paint.setTextSize(Units.fontSizeFor(paint.fontIndex));
		}
		final android.graphics.Paint.FontMetricsInt fmi = paint
				.getFontMetricsInt();
		
		final int top = Math.abs(fmi.top);
		final int ascent = Math.abs(fmi.ascent);
		final int descent = Math.abs(fmi.descent);
		final int bottom = Math.abs(fmi.bottom);
		final int leading = Math.abs(fmi.leading);
		
		if (enlargeTextSize) {
			paint.setTextSize(textSize);
		}
		
		// This is the truncated advance width of "x", not a glyph height.
		int xheight =(int) paint.measureText("x", 0, 1);
		return new TextMetrics(top, ascent, descent, bottom, leading,xheight);
	}

	/**
	 * Only top and ascent are set, so lineHeight() equals size.
	 */
	public static TextMetrics uniform(int size) {
		return new TextMetrics(size, size, 0, 0, 0, 0);
	}

	public static TextMetrics withSize(int size) {
		return uniform(size);
	}

	public static TextMetrics zero(int unuseParam) {
		return uniform(0);
	}

	private TextMetrics(int top, int ascent, int descent, int bottom,
			int leading,int xheight) {
		super();
		this.top = top;
		this.ascent = ascent;
		this.descent = descent;
		this.bottom = bottom;
		this.leading = leading;
		this.xHeight = xheight;
	}

	/**
	 * Merging is field by field, so the result may mix values from different fonts.
	 */
	public final void mergeMax(TextMetrics other) {
		top = Math.max(top, other.top);
		ascent = Math.max(ascent, other.ascent);
		descent = Math.max(descent, other.descent);
		bottom = Math.max(bottom, other.bottom);
		leading = Math.max(leading, other.leading);
		xHeight = Math.max(xHeight, other.xHeight);
	}

	public final TextMetrics copy() {
		TextMetrics textmetrics = null;
		try {
			// The class is Cloneable, so the catch is not reached; the copy is shallow.
			textmetrics = (TextMetrics) super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		return textmetrics;
	}

	public final int lineHeight() {
		return top + bottom + leading;
	}

	@Override
	public final String toString() {
		return String
				.format("TextMetrics [top=%s, ascent=%s, descent=%s, bottom=%s, leading=%s, xheight=%s]",
						top, ascent, descent, bottom, leading,xHeight);
	}
}
