/*
 * Draws a group shape. It applies the group's own placement, shifts by the scaled margins, then
 * draws each child inside its own canvas save. It also acts as the ScaleSource for its children,
 * multiplying the parent scale by the group size over the child extents, so nested groups compound
 * their scales.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public final class GroupDrawable extends GeometryDrawable implements
		ScaleSource {

	private double scaleX;
	private double scaleY;

	private Matrix childTransform;

	private List children;

	public GroupDrawable(Floatable shape, PartRegistry theme,
			ImageLoader context, ScaleSource scaleSource, boolean inline) {

		super(shape, theme, context, scaleSource, inline);

		TransformProperty shapeInfo = shape.getShapeInfo();
		long cx = shapeInfo.getWidth().getValue();
		long cy = shapeInfo.getHeight().getValue();
		long childCx = shapeInfo.getChildWidth().getValue();
		long childCy = shapeInfo.getChildHeight().getValue();

		// A group 2000 wide with a child width of 1000 gives scaleX 2. A zero child extent keeps
		// the scale at 1.
		if (childCx != 0) {
			scaleX = ((double) cx) / childCx;
		} else {
			scaleX = 1;
		}
		if (childCy != 0) {
			scaleY = ((double) cy) / childCy;
		} else {
			scaleY = 1;
		}

		children = new ArrayList();
		childTransform = new Matrix();

		// The scales are set before this loop because each child constructor builds its matrix
		// through this object's getScaleX and getScaleY. Children that are neither leaf nor group
		// are skipped.
		for (Floatable child : (List<Floatable>) shape.getChildren()) {

			if (child.isLeaf()) {
				children.add(new FloatableShapeDrawable(child, theme, context, this,
						true));
			} else if (child.isGroup()) {
				children.add(new GroupDrawable(child, theme, context, this,
						true));
			}

		}

		childTransform.setTranslate(
				-(float) (shape.getMarginLeft() * getScaleX()),
				-(float) (shape.getMarginTop() * getScaleY()));
	}

	@Override
	public final void draw(Canvas canvas) {
		// The nested saves stop the group, margin and child matrices from leaking into siblings or
		// the caller.
		canvas.save();
		super.draw(canvas);
		canvas.save();
		canvas.concat(childTransform);
		for (CanvasPainter child : (List<CanvasPainter>)children) {
			canvas.save();
			child.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		canvas.restore();

	}

	@Override
	public final double getScaleY() {
		return getBaseScaleY() * scaleY;
	}

	@Override
	public final double getScaleX() {
		return getBaseScaleX() * scaleX;
	}

}
