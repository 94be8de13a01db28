/*
 * Draws one TextChunk's text on a canvas through a single shared instance. Callers set bounds and
 * call setup before each draw, since every field is overwritten per chunk. draw then chooses the
 * characters, applies upper-casing and renders one of several effects with the caller's Paint.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/**
 * Shared drawable that draws the text of one chunk
 */
public final class PlainTextDrawable extends CanvasPainter {

	/**
	 * Singleton
	 */
	private static final PlainTextDrawable instance = new PlainTextDrawable();

	/**
	 * @return Singleton instance
	 */
	public static PlainTextDrawable getInstance() {
		return instance;
	}

	/*******************
	 * Instance
	 ******************/

	/**
	 * Bounding line
	 */
	private TextChunk line;

	/**
	 * Text style
	 */
	private TextStyle run;

	/**
	 * Text to be drawn
	 */
	private CharSequence text;

	/**
	 * Bounding box
	 */
	private Rect bounds;

	/**
	 * Text paint
	 */
	private Paint paint;

	/**
	 * Additional offset in text string
	 */
	private int offset;

	/**
	 * Baseline for text
	 */
	private int baseline;

	/**
	 * Private constructor
	 */
	private PlainTextDrawable() {
	}

	public final PlainTextDrawable setBounds(Rect bounds) {
		this.bounds = bounds;
		return this;
	}

	/**
	 * Takes the style from the chunk's run; text is indexed from offset, so document positions are
	 * shifted by it when drawing.
	 */
	public final PlainTextDrawable setup(TextChunk line, Paint paint,
			CharSequence text, int offset, int baseline) {
		this.line = line;
		this.run = line.run;
		this.text = text;
		this.paint = paint;
		this.offset = offset;
		this.baseline = baseline;
		return this;
	}

	@Override
	public final void draw(Canvas canvas) {
		int start, end;
		CharSequence text;

		// Emphasized or vertically offset runs draw their label in full instead of the chunk's
		// slice.
		if (run.isEmphasized() || run.hasVerticalOffset()) {
			text = run.getLabel();
			end = text.length();
			start = 0;
		} else if (!run.isMarked() || RenderState.getInstance().statMode != StatMode.FinalStat) {
			int ls, le;

			ls = line.getStart();
			le = line.getEnd();
			// The chunk must end after offset. Example: a chunk from 10 to 15 with offset 10 and a
			// newline at index 4 draws text indices 0 up to 4, exclusive.
			char c = this.text.charAt(le - 1 - offset);
			if (c == '\n' || c == '\ue002') {
				end = le - 1;
			} else {
				end = le;
			}
			start = ls;

			text = this.text;
			start -= offset;
			end -= offset;
		} else {
			// A marked run in the FinalStat mode draws nothing, because start equals end.
			text = null;
			start = 0;
			end = 0;
		}

		if (end - start > 0) {
			boolean controlledCasing = run.isEmboss() || run.isCaps();

			String workingText = null;
			// Upper-casing yields a new string, so the indices restart at zero over its length.
			if (controlledCasing) {
				String ds = text.subSequence(start, end).toString();
				workingText = ds.toUpperCase();
				start = 0;
				end = workingText.length();
			}

			// Only the first matching effect applies, tested in this order.
			if (run.isSmallCaps()) {
				paint.setStyle(Style.FILL);
				// The colour is saved and restored around the shadow pass so the caller's Paint
				// keeps it; the style change is left in place.
				int c = paint.getColor();

				// Drop shadow first
				paint.setColor(Color.LTGRAY);
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left + 2, baseline + 2, paint);

				// Regular text
				paint.setColor(c);
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left, baseline, paint);
			} else if (run.isDoubleStrike()) {
				paint.setStyle(Style.FILL);

				// Drop shadow text
				int c = paint.getColor();
				paint.setColor(Color.BLACK);
				// Offset up and left by one, the reverse of the shadow branch.
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left - 1, baseline - 1, paint);

				// Regular text
				paint.setColor(c);
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left, baseline, paint);
			} else if (run.isShadow()) {
				paint.setStyle(Style.FILL);

				// Shadow text, offset down-right
				int c = paint.getColor();
				paint.setColor(Color.BLACK);
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left + 1, baseline + 1, paint);

				// Regular text
				paint.setColor(c);
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left, baseline, paint);
			} else if (run.isOutline()) {
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(1.0f);

				// Regular text, outline only
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left, baseline, paint);
			} else {
				paint.setStyle(Style.FILL);

				// Regular text
				canvas.drawText(workingText != null ? workingText : text, start,
						end, bounds.left, baseline, paint);

			}
		}
	}

	@Override
	public final String toString() {
		// Always reports layer level 0.
		return String.format("PlainTextDrawable layerLevel:%d", 0);
	}
}
