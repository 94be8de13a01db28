package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Shows a floating shape being moved or resized: the shape drawn into the tracked bounds, turned
 * by the tracked rotation and mirrored by the tracked flip.
 */
final class FloatingObjectTracker extends BaseTracker {

	private final Floatable shape;
	private final GeometryDrawable drawable;
	private final Rect bounds = new Rect();

	FloatingObjectTracker(Floatable shape, DocumentModel document, ImageLoader loader) {
		this.shape = shape;
		// Inline, the drawable places the shape at its own left and top.
		drawable = shape.isGroup() ? new GroupDrawable(shape, document, loader, new IdentityScale(), true)
				: new FloatableShapeDrawable(shape, document, loader, new IdentityScale(), true);
	}

	@Override
	public void setBounds(Rect r) {
		bounds.set(r);
	}

	@Override
	public void draw(Canvas canvas) {
		float width = shape.getWidthEmu();
		float height = shape.getHeightEmu();
		canvas.save();
		canvas.rotate(scale - shape.getRotation(), bounds.exactCenterX(), bounds.exactCenterY());
		if (flip != null && flip.mFlipType == FlipType.HORIZONTAL_FLIP)
			canvas.scale(-1, 1, bounds.exactCenterX(), bounds.exactCenterY());
		else if (flip != null && flip.mFlipType == FlipType.VERTICAL_FLIP)
			canvas.scale(1, -1, bounds.exactCenterX(), bounds.exactCenterY());
		canvas.translate(bounds.left, bounds.top);
		if (width > 0 && height > 0)
			canvas.scale(bounds.width() / width, bounds.height() / height);
		canvas.translate(-shape.getLeft(), -shape.getTop());
		drawable.draw(canvas);
		canvas.restore();
	}
}
