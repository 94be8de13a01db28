package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures the characters of a range of the document for line breaking: per character its
 * advance, font metrics and run, whether a line may break after it (canBreak: white space, which
 * justified lines also stretch) and whether it may hang past the line end (canEnd). Arrays are
 * indexed by position minus the range start.
 */
final class LineMeasurer {

	/** Default tab stops lie every half inch. */
	private static final int TAB_TWIPS = 720;

	char[] chars;
	float[] advances;
	boolean[] canBreak;
	boolean[] canEnd;
	TextStyle[] styles;
	TextMetrics[] metrics;

	/** Floating objects anchored in the range (measureRange fills it). */
	final List floats = new ArrayList();

	/** The layout the floating objects flow in. */
	LayoutNode owner;

	private int start;

	/**
	 * The width rounded up to the next tab stop: 10 px gives 48 at scale 1.
	 */
	static float roundToTab(float width) {
		float tab = Units.toPixels(TAB_TWIPS);
		return ((int) (width / tab) + 1) * tab;
	}

	final boolean isBoundary(int position) {
		return !Character.isLetterOrDigit(chars[position - start]);
	}

	/**
	 * Measures [start, end) and collects its floating objects, placed in owner.
	 */
	final void measureRange(DocumentRange range, ImageLoader loader, int start, int end) {
		measure(range, loader, start, end);
		for (int i = 0; i < styles.length; i++) {
			TextStyle run = styles[i];
			if (run.isVisible() && run.getStart() == start + i) {
				Floatable shape = range.getSection(run.getParagraphIndex());
				if (shape == null)
					continue;
				GeometryDrawable drawable = shape.isGroup()
						? new GroupDrawable(shape, range.document, loader, new IdentityScale(), shape.isInline())
						: new FloatableShapeDrawable(shape, range.document, loader, new IdentityScale(), shape.isInline());
				FloatingObject object = new ShapeFloatable(run, drawable);
				object.setTextWrap(owner);
				floats.add(object);
			}
		}
	}

	/**
	 * Measures [start, end).
	 */
	final void measure(DocumentRange range, ImageLoader loader, int start, int end) {
		this.start = start;
		int length = end - start;
		chars = new char[length];
		advances = new float[length];
		canBreak = new boolean[length];
		canEnd = new boolean[length];
		styles = new TextStyle[length];
		metrics = new TextMetrics[length];
		CharSequence text = range.getText(start, end);
		for (int i = 0; i < length; i++)
			chars[i] = text.charAt(i);
		StyledTextPaint paint = new StyledTextPaint();
		int pos = start;
		while (pos < end) {
			TextStyle run = range.getRunInfo(pos);
			int runEnd = Math.max(pos + 1, Math.min(end, run.getEnd()));
			run.applyTo(range, paint);
			TextMetrics runMetrics = TextMetrics.measure(paint);
			int from = pos - start;
			int count = runEnd - pos;
			if (run.isLocked()) {
				// An inline picture: as wide as the picture, its height above the baseline.
				runMetrics = TextMetrics.uniform(run.getEndOffset());
				advances[from] = run.getStartOffset();
			} else if (run.isVisible()) {
				Floatable shape = range.getSection(run.getParagraphIndex());
				if (shape != null && (shape.isInline() || shape.isTopAndBottom())) {
					Extent box = shape.getBoundingBox();
					runMetrics = TextMetrics.uniform(box.cy.intValue());
					advances[from] = box.cx.intValue();
				}
			} else if (run.isEmphasized() || run.hasVerticalOffset()) {
				// The run is drawn as its label.
				advances[from] = paint.measureText(run.getLabel());
			} else if (!run.isStruck()) {
				float[] widths = new float[count];
				paint.getTextWidths(chars, from, count, widths);
				System.arraycopy(widths, 0, advances, from, count);
			}
			for (int i = from; i < from + count; i++) {
				char c = chars[i];
				if (c == '\n' || c == '\t') {
					// The paragraph mark takes no room; tabs are placed at the tab stops.
					advances[i] = 0;
				}
				canBreak[i] = c == ' ' || c == '\t' || c == '\n' || c == '\u3000';
				canEnd[i] = c == ' ' || c == '\n' || c == '\u3000';
				styles[i] = run;
				// Each character gets its own copy: line breaking merges metrics into it.
				metrics[i] = runMetrics.copy();
			}
			pos = runEnd;
		}
	}
}
