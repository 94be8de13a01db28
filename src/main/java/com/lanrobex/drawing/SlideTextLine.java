package com.lanrobex.drawing;

/**
 * One laid-out line of slide text, as TableLayoutBuilder makes it and LineRenderer draws it: the
 * characters it covers (getLength, the paragraph mark or line break included) and draws
 * (getCharCount), the width of its text, its baseline below the line's top and the advance to the
 * next line (all in pixels), and the bullet of a paragraph's first line.
 */
public final class SlideTextLine extends LayoutItem {

	private final int length;

	private final int charCount;

	private final int width;

	private final int baseline;

	private final int advance;

	private final AnnotationText annotation;

	SlideTextLine(int length, int charCount, int width, int baseline, int advance, AnnotationText annotation) {
		this.length = length;
		this.charCount = charCount;
		this.width = width;
		this.baseline = baseline;
		this.advance = advance;
		this.annotation = annotation;
	}

	/**
	 * A line holds no items of its own.
	 */
	@Override
	public final LayoutIterator iteratorAt(int offset) {
		return null;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return advance;
	}

	@Override
	public final int getLength() {
		return length;
	}

	public final int getCharCount() {
		return charCount;
	}

	public final int getBaseline() {
		return baseline;
	}

	public final int getAdvance() {
		return advance;
	}

	public final AnnotationText getAnnotation() {
		return annotation;
	}
}
