/*
 * Turns a floating shape's position, size, flips and rotation into one Matrix, scaled by the
 * ScaleSource, and applies that matrix when drawing. The constructor stores its inputs, takes the
 * shape's offset as the origin unless the drawable is inline, and builds the matrix. setSize moves
 * that origin and rebuilds the matrix. draw only concatenates the matrix, so subclasses call it
 * first and then draw in the shape's own coordinates.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class GeometryDrawable extends CanvasPainter {

	/**
	 * Inline drawables keep the origin at 0,0 and are placed only by the shape's scaled left and
	 * top.
	 */
	boolean inline = false;

	public GeometryDrawable(Floatable shape, PartRegistry theme,
			ImageLoader context, ScaleSource scaleSource, boolean inline) {

		this.shape = shape;
		this.theme = theme;
		this.context = context;
		this.scaleSource = scaleSource;

		this.inline = inline;
		if (!this.inline) {
			originX = this.shape.getOffsetX();
			originY = this.shape.getOffsetY();
		}
		transform = new Matrix();
		// This call must come last, because updateTransform reads the shape, the scaleSource and
		// the origin set above.
		updateTransform();
	}

	protected float originX;
	protected float originY;
	protected Floatable shape;
	protected PartRegistry theme;
	protected ImageLoader context;
	protected Matrix transform;
	protected ScaleSource scaleSource;

	/**
	 * The steps run in this order: flips about the box centre in local space, then translation,
	 * then rotation about the moved centre, then an extra centring shift for some wrap types.
	 */
	private void updateTransform() {


		float left = (float) (shape.getLeft() * getBaseScaleX());
		float top = (float) (shape.getTop() * getBaseScaleY());
		float width = (float) (shape.getWidthEmu() * getBaseScaleX());
		float height = (float) (shape.getHeightEmu() * getBaseScaleY());
		float rotation = shape.getRotation();

		transform.reset();

		if (shape.isFlipH()) {
			if (width > 0) {
				transform.postScale(-1, 1, width / 2, 0);
			}
		}

		if (shape.isFlipV()) {
			if (height > 0) {
				transform.postScale(1, -1, 0, height / 2);
			}
		}

		// The listed floating wrap types are placed at the origin. Every other wrap type, and
		// every inline drawable, is placed at the scaled left and top.
		if (!inline) {
			WrapType wrapType = shape.getWrapType();

			if (WrapType.LineInTextBelow == wrapType
					|| WrapType.FloatOverText == wrapType ||

					WrapType.Square == wrapType || WrapType.Tight == wrapType
					|| WrapType.Through == wrapType) {
				transform.postTranslate(originX, originY);

				transform.postRotate(rotation, originX + width / 2, originY
						+ height / 2);

			} else {

				transform.postTranslate(left, top);
				transform.postRotate(rotation, left + width / 2, top + height
						/ 2);
			}

		} else {

			transform.postTranslate(left, top);
			transform.postRotate(rotation, left + width / 2, top + height / 2);
		}

		// Inline and TopAndBottom shapes are centred in their bounding box at the origin. For
		// example, origin 100, cx 400, left 50 and width 200 give a shift of 100 + 200 - 150 =
		// 150.
		if (!inline) {
			WrapType wrapType = shape.getWrapType();
			if (WrapType.Inline == wrapType || WrapType.TopAndBottom == wrapType) {
				Extent boundingBox = shape.getBoundingBox();
				float translateX = originX + boundingBox.cx / 2 - (left + width / 2);
				float translateY = originY + boundingBox.cy / 2 - (top + height / 2);
				transform.postTranslate(translateX, translateY);

			}
		}

	}

	@Override
	public void draw(Canvas canvas) {
		// Only the placement is applied here; callers such as GroupDrawable save and restore the
		// canvas around it.
		canvas.concat(transform);
	}
	
	
	protected final double getBaseScaleX() {
		return scaleSource.getScaleX();
	}
	
	protected final double getBaseScaleY() {
		return scaleSource.getScaleY();
	}

	public final long[] getExtent() {
		return new long[]{shape.getBoundingBox().cx, shape.getBoundingBox().cy};
	}

	/**
	 * For non-inline drawables the arguments become the new origin and the shape's offset. In
	 * every case the matrix is rebuilt.
	 */
	public final void setSize(int width, int height) {
		if (!inline) {
			originX = width;
			originY = height;
			shape.setOffset(width, height);
		}

		updateTransform();
	}

	@Override
	public String toString() {

		String text = String.format(
				"AbstractGeometryDrawable ShapeAroundType[%s],WordX[%f],WordY[%f]",
				shape.getShapeInfo().getAroundType().getValue().toString(), originX, originY);
		return text;
	}
	
	public final Floatable getShape() {
		return shape;
	}

}
