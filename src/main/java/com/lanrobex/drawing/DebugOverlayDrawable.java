/*
 * Paints overlay text over the bounds of a WordEditView, taking every string from the OverlayText
 * singleton. When the OverlaySettings debug flag is off, it adds three red lines at the top left
 * and a faded line at the centre. A right-aligned footer is drawn in both cases.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

public final class DebugOverlayDrawable extends CanvasPainter {

	private Paint tp;
	private OverlaySettings settings;
	private WordEditView wv;

	public DebugOverlayDrawable(Context context, WordEditView wv) {
		super();
		this.settings = OverlaySettings.INSTANCE;
		this.settings.init(context);
		this.tp = new Paint();
		this.wv = wv;
	}

	@Override
	public final void draw(Canvas canvas) {
		boolean isDebug = settings.isDebug();
		OverlayText sss = OverlayText.INSTANCE;

		// Reset first because the same Paint is reused across draws, and the footer must not
		// inherit the centre alignment.
		tp.reset();
		tp.setAntiAlias(true);
		if (!isDebug) {
			tp.setColor(Color.RED);
			tp.setTextSize(22);
			// With text size 22, the three baselines fall at 22, 44 and 66.
			int y = (int) tp.getTextSize();
			canvas.drawText(sss.getFirstLine(), 0, y, tp);
			canvas.drawText(sss.getSecondLine(), 0, y + tp.getTextSize(), tp);
			canvas.drawText(sss.getThirdLine(), 0, y + tp.getTextSize() * 2, tp);

			tp.setTextAlign(Align.CENTER);
			tp.setColor(Color.RED);
			tp.setAlpha(127);
			tp.setTextSize(26);
			int x = wv.getLeft() + wv.getWidth() / 2;
			y = wv.getTop() + wv.getHeight() / 2;
			canvas.drawText(sss.getCenterText(), x, y, tp);
		}

		tp.setAlpha(127);
		tp.setTextAlign(Align.RIGHT);
		tp.setColor(Color.BLACK);
		tp.setTextSize(22);
		int y = (int) tp.getTextSize();
		canvas.drawText(sss.getFooterText(), wv.getRight(), wv.getBottom() - y, tp);
	}

}
