/*
 * Menu entry that draws its label in white bold 16 px text, centered on a background colored by
 * its state, with a separator on its right edge unless it is last. layout must run before draw
 * because it sets the bounds and baseline; width is the text width plus 20 px on each side.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextMenuItem extends ContextMenuItem {

	private Paint paint = new Paint();

	private float textBaseline = 0;

	private float textWidth = 0;

	private int paddingLeft = 20;
	private int paddingRight = 20;

	MenuItemState state = MenuItemState.NORMAL;

	/**
	 * Index in the menu's item list
	 */
	int index = 0;

	Rect bounds = new Rect();

	public TextMenuItem(String label) {
		super(label);
	}

	protected void layout(int offset, int top, int bottom) {
		initPaint();

		textWidth = paint.measureText(label);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// bottom - top
		paint.setStrokeWidth(2);
		// Baseline is the vertical middle plus the font descent; e.g. top 100, bottom 160 and
		// descent 4 give 134.
		textBaseline = (int) ((bottom - top) / 2 + fm.descent) + top;

		float textWidth = this.textWidth + paddingLeft + paddingRight;

		bounds.set(offset, top, (int) (offset + textWidth), bottom);
	}

	private void initPaint() {
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	public void draw(Canvas canvas) {
		paint.setColor(state.getColor());
		canvas.drawRect(bounds, paint);

		initPaint();

		float left = (bounds.left + (bounds.width() - textWidth) / 2f);

		canvas.drawText(label, left, textBaseline, paint);

		if (!last) {
			paint.setColor(MenuItemState.PRESSED.getColor());
			// draw the separator line if it's not the last one.
			canvas.drawLine(bounds.right, bounds.top + 8, bounds.right,
					bounds.bottom - 8, paint);
		}

	}
}
