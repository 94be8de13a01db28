package com.lanrobex.drawing;

import android.graphics.Canvas;

/**
 * Paints one shape of a slide into its box. The slide moves the canvas to the box (0, 0 is its
 * top-left corner) and calls draw; the box's size is the shape's extent.
 */
public abstract class Renderer {

	protected final SlideBase element;
	protected final Shape shape;
	private final RenderContext renderContext;
	private final RenderOptions options;
	/** Whether the shape is flipped horizontally, which its text must not be. */
	protected final Direction rightToLeft = new Direction();

	public Renderer(RenderContext renderContext, SlideBase element, Shape shape, RenderOptions options) {
		this.renderContext = renderContext;
		this.element = element;
		this.shape = shape;
		this.options = options;
	}

	public final RenderContext getRenderContext() {
		return renderContext;
	}

	/** The box's width in pixels. */
	public final float getWidth() {
		return renderContext.toPixels((int) extent().first);
	}

	/** The box's height in pixels. */
	public final float getHeight() {
		return renderContext.toPixels((int) extent().second);
	}

	/** The box has no padding of its own: the content starts at its corner. */
	public final int getPaddingLeft() {
		return 0;
	}

	public final int getPaddingTop() {
		return 0;
	}

	private LongSize extent() {
		return (LongSize) shape.getProperties().get(PropertyKeys.EXTENT);
	}

	/** The shape or its size changed: what is kept from the last draw is rebuilt. */
	public void invalidate() {
	}

	public void draw(Canvas canvas) {
	}

	/** Takes over what another renderer of the same shape paints with. */
	public void copyFrom(Renderer other) {
	}

	protected final class Direction {

		public final boolean isSet() {
			return Boolean.TRUE.equals(shape.getProperties().get(PropertyKeys.FLIP_HORIZONTAL));
		}
	}
}
