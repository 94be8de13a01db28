package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows a picture being moved or resized: the picture, half transparent, in the tracked bounds,
 * turned by the tracked rotation and mirrored by the tracked flip.
 */
final class DrawableTracker extends BaseTracker {

	private final Drawable drawable;
	private final Rect bounds = new Rect();

	DrawableTracker(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void setBounds(Rect r) {
		bounds.set(r);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.rotate(scale, bounds.exactCenterX(), bounds.exactCenterY());
		if (flip != null && flip.mFlipType == FlipType.HORIZONTAL_FLIP)
			canvas.scale(-1, 1, bounds.exactCenterX(), bounds.exactCenterY());
		else if (flip != null && flip.mFlipType == FlipType.VERTICAL_FLIP)
			canvas.scale(1, -1, bounds.exactCenterX(), bounds.exactCenterY());
		drawable.setBounds(bounds);
		drawable.setAlpha(128);
		drawable.draw(canvas);
		canvas.restore();
	}
}
