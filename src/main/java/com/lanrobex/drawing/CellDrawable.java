package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a {@code Drawable} created by an {@code ImageLoader} into
 * {@link #bounds}.
 */
public final class CellDrawable extends CanvasPainter {
	/**
	 * The bounds of the {@code Drawable}.
	 */
	public Rect bounds;

	private TextChunk cellContext;

	/**
	 * Drawable工厂类，用于创建Drawable内容。
	 */
	private ImageLoader drawableFactory;

	private DocumentRange cellData;

	public CellDrawable(final TextChunk cellContext, final DocumentRange cellData,
			final ImageLoader factory) {
		this.cellContext = cellContext;
		this.drawableFactory = factory;
		this.cellData = cellData;
	}

	@Override
	public final void draw(final Canvas canvas) {
		// The drawable is requested at the cell's size from origin 0,0. It is then placed at the
		// real bounds.
		final Rect localBounds = new Rect(0, 0, bounds.width(), bounds.height());
		final Drawable drawable = drawableFactory.getDrawable(cellContext.run.getLevel(),
				localBounds, cellData);
		drawable.setBounds(bounds);
		drawable.draw(canvas);
	}
}
