/*
 * Wraps a ShapeProperty and exposes its transform, geometry, fill, outline and text data,
 * converting stored distances to pixels through Units. Layout code stores a placement with
 * setOffset, and getTransformPoints and getBoundingBox combine that placement with the shape's
 * flips, rotation and wrap type using an android Matrix. Subclasses form a tree in which groups
 * hold children and leaves hold none, and clone defers to each subclass's copy.
 */
package com.lanrobex.drawing;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.List;

public abstract class Floatable implements Serializable, Cloneable {

	protected ShapeProperty anchor;
	protected float offsetX;
	protected float offsetY;
	protected float width;
	protected float height;

	@Override
	public Object clone() {
		return copy();
	}

	public Floatable(ShapeProperty anchor) {
		this.anchor = anchor;
	}

	/**
	 * 获取当前的Floating object类型
	 * <p>
	 * 想判断Floating object类型需要调用该方法
	 * </p>
	 */
	public final WrapType getWrapType() {
		// Reads the around type straight from the transform without the null checks used by
		// isInline, so the transform must be present.
		return (WrapType) anchor.getShapeTransform().getAroundType().getValue();
	}

	/*
	 * 判断transform及其环绕信息是否为null
	 */
	private boolean hasShapeProperties() {
		// Guards isInline and isTopAndBottom, which read the wrap type through the shape wrap
		// rather than the transform.
		return anchor.getShapeTransform() != null
				&& anchor.getShapeTransform().getShapeWrap() != null;
	}

	/**
	 * 根据类型获取相对应的信息
	 */
	public final TextWrap getWrapDetails() {
		return anchor.getShapeTransform().getShapeWrap();
	}

	/**
	 * 是否为InLine
	 * 
	 * @return 为InLine返回true，反之则false
	 */
	public final boolean isInline() {
		return hasShapeProperties()
				&& WrapType.Inline == anchor.getShapeTransform().getShapeWrap()
						.getAroundType().getValue();
	}

	/**
	 * 是否为TopAndBottom
	 * 
	 * @return 为TopAndBottom返回true，反之则false
	 */
	public final boolean isTopAndBottom() {
		return hasShapeProperties()
				&& WrapType.TopAndBottom == anchor.getShapeTransform()
						.getShapeWrap().getAroundType().getValue();
	}

	public final TransformProperty getShapeInfo() {
		return anchor.getShapeTransform();
	}

	public final Geometry getDocumentInfo() {
		return anchor.getShapeGeometry();
	}

	public final FillProperty getBorderInfo() {
		return anchor.getShapeFill();
	}

	public final LineProperty getFillInfo() {
		return anchor.getShapeOutline();
	}

	public final ShapeTextProperty getLineInfo() {
		return anchor.getShapeText();
	}

	/**
	 * 是否有文本内容
	 */
	public final boolean hasGeometry() {
		return anchor.getShapeText() != null
				&& anchor.getShapeText().getTextBody() != null;
	}

	public final long getLeftEmu() {
		// Each inset getter dereferences the shape text without a check, so call hasGeometry first
		// when the text may be absent.
		return Units.toPixels(anchor.getShapeText().getLeftInset());
	}

	public final long getTopEmu() {
		return Units.toPixels(anchor.getShapeText().getTopInset());
	}

	public final long getRightEmu() {
		return Units.toPixels(anchor.getShapeText().getRightInset());
	}

	public final long getBottomEmu() {
		return Units.toPixels(anchor.getShapeText().getBottomInset());
	}

	public final long getMarginLeft() {
		return Units.toPixels(anchor.getShapeTransform().getChildOffsetX());
	}

	public final long getMarginTop() {
		return Units.toPixels(anchor.getShapeTransform().getChildOffsetY());
	}

	public final long getWidthEmu() {
		return Units.toPixels(anchor.getShapeTransform().getWidth());
	}

	public final long getHeightEmu() {
		return Units.toPixels(anchor.getShapeTransform().getHeight());
	}

	/**
	 * 设置X偏移
	 */
	public final void addListener(Distance distance) {
		this.anchor.setOffsetX(distance);
	}

	/**
	 * 设置Y偏移
	 */
	public final void removeListener(Distance distance) {
		this.anchor.setOffsetY(distance);
	}

	/**
	 * 设置旋转角度
	 */
	public final void addCallback(Angle rotation) {
		this.anchor.setRotation(rotation);
	}

	/**
	 * 设置水平翻转
	 */
	public final void setFlipH(BoolValue value) {
		this.anchor.setHorizontalFlip(value);
	}

	/**
	 * 设置垂直翻转
	 */
	public final void setFlipV(BoolValue value) {
		this.anchor.setVerticalFlip(value);
	}

	/**
	 * 设置偏移
	 */
	public final void setOffset(float offsetX, float offsetY) {
		// Stored here rather than in the anchor; getTransformPoints reads these offsets as the
		// layout origin.
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * 设置尺寸
	 */
	public final void setSize(float width, float height) {
		// Read only by getWidthValue and getHeightValue, while the transform math uses the
		// anchor's size instead.
		this.width = width;
		this.height = height;
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	public final float getWidthValue() {
		return this.width;
	}

	public final float getHeightValue() {
		return this.height;
	}

	public final float[] getTransformPoints() {
		Matrix matrix = new Matrix();

		float FEFTMARGEN = getLeft();
		float TOPMARGIN = getTop();

		float width = getWidthEmu();
		float height = getHeightEmu();
		float scale = getRotation();
		// The four corners of the unrotated box (top-left, top-right, bottom-left, bottom-right),
		// then a point 50 units above the top centre; mapPoints rewrites all ten values in place.
		float points[] = { 0, 0, width, 0, 0, height, width, height, width / 2,
				-50 };

		matrix.reset();

		if (isFlipH() && 0 < width) {
			// Mirrors about the vertical centre line so the box keeps its place, and is skipped
			// for zero width.
			matrix.postScale(-1, 1, width / 2, 0);
		}

		if (isFlipV() && 0 < height) {
			matrix.postScale(1, -1, 0, height / 2);
		}
		WrapType cetegory = getWrapType();

		// LineInTextBelow、FloatOverText、Square、Tight、Through以offsetX,offsetY为原点，其余以图形自身的位置为原点
		if (WrapType.LineInTextBelow == cetegory
				|| WrapType.FloatOverText == cetegory
				|| WrapType.Square == cetegory || WrapType.Tight == cetegory
				|| WrapType.Through == cetegory) {
			matrix.postTranslate(offsetX, offsetY);
		} else {
			matrix.postTranslate(FEFTMARGEN, TOPMARGIN);
		}

		// Rotation is always about the centre taken from the anchor's left and top, whichever
		// origin was chosen above.
		matrix.postRotate(scale, width / 2 + FEFTMARGEN, height / 2 + TOPMARGIN);
		// Inline、TopAndBottom将图形中心移到以offsetX,offsetY为左上角的BoundingBox中心
		if (WrapType.Inline == cetegory || WrapType.TopAndBottom == cetegory) {
			Extent temp = getBoundingBox();
			float left = FEFTMARGEN + width / 2;
			float top = TOPMARGIN + height / 2;

			// Example: left 10, top 20, size 100 by 40, no rotation and offset (5, 5) give a 100
			// by 40 box, so deltaX = 5 + 50 - 60 = -5 and deltaY = 5 + 20 - 40 = -15, which puts
			// the corner at (5, 5).
			float deltaX = offsetX + temp.cx / 2 - left;
			float deltaY = offsetY + temp.cy / 2 - top;

			matrix.postTranslate(deltaX, deltaY);

		}

		matrix.mapPoints(points);

		return points;
	}

	/**
	 * 计算BoundingBox
	 */
	public final Extent getBoundingBox() {

		Matrix matrix = new Matrix();
		float FEFTMARGEN = getLeft();
		float TOPMARGIN = getTop();

		float width = getWidthEmu();
		float height = getHeightEmu();
		float scale = getRotation();

		// Fast path: with no flip and no rotation, the box is just the anchor's position and size.
		if (!isFlipH() && !isFlipV() && 0 == getRotation()) {

			ExtentBuilder b = new ExtentBuilder(FEFTMARGEN, TOPMARGIN, width, height);
			return b.build();
		} else {
			matrix.reset();
			if (isFlipH() && 0 < width) {
				matrix.postScale(-1, 1, width / 2, 0);
			}

			if (isFlipV() && 0 < height) {
				matrix.postScale(1, -1, 0, height / 2);
			}

			matrix.postTranslate(FEFTMARGEN, TOPMARGIN);
			matrix.postRotate(scale, width / 2 + FEFTMARGEN, height / 2
					+ TOPMARGIN);

			RectF temp = new RectF(0, 0, width, height);
			RectF result = new RectF();

			// mapRect yields the axis-aligned box of the transformed rectangle; a 100 by 40 shape
			// whose getRotation is 90 maps to a 40 by 100 box around the same centre.
			matrix.mapRect(result, temp);

			float left = result.left;
			float top = result.top;
			float right = result.width();
			float bottom = result.height();
			// The builder receives the mapped rectangle's width and height in its last two slots,
			// as in the fast path.
			ExtentBuilder b = new ExtentBuilder(left, top, right, bottom);
			return b.build();

		}
	}

	public final float getRotation() {
		// Divides the stored rotation value by 60000, and the result is used directly as the
		// degrees argument of postRotate.
		return anchor.getShapeTransform().getRotation().getValue() / 60000;
	}

	public final boolean isFlipH() {
		return anchor.getShapeTransform().getHorizontalFlip().getValue();
	}

	public final boolean isFlipV() {
		return anchor.getShapeTransform().getVerticalFlip().getValue();
	}

	public final long getLeft() {
		return Units.toPixels(anchor.getShapeTransform().getOffsetX());
	}

	public final long getTop() {
		return Units.toPixels(anchor.getShapeTransform().getOffsetY());
	}

	public abstract boolean isLeaf();

	public abstract boolean isGroup();

	public abstract List getChildren();

	public abstract Floatable copy();

}
