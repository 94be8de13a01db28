/*
 * Staging object for a TransformProperty: assign the public fields, then build() copies all
 * thirteen references into a new instance. The defaults match TransformProperty's field
 * initializers, and aroundType and shapeWrap start as null. TransformProperty.copy() fills one of
 * these to rebuild a transform.
 */
package com.lanrobex.drawing;

public final class TransformBuilder {

	/**
	 * Each builder makes its own Angle, while the flip and distance defaults are shared constants.
	 */
	public Angle rotation = new Angle(0);
	public BoolValue horizontalFlip = BoolValue.FALSE;
	public BoolValue verticalFlip = BoolValue.FALSE;
	public Distance offsetX = Distance.ZERO;
	public Distance offsetY = Distance.ZERO;
	public Distance width = Distance.ZERO;
	public Distance height = Distance.ZERO;
	public Distance childOffsetX = Distance.ZERO;
	public Distance childOffsetY = Distance.ZERO;
	public Distance childWidth = Distance.ZERO;
	public Distance childHeight = Distance.ZERO;
	public EnumProperty aroundType;
	public TextWrap shapeWrap;

	public final TransformProperty build() {
		final TransformProperty aTransform = new TransformProperty();
		aTransform.rotation = rotation;
		aTransform.horizontalFlip = horizontalFlip;
		aTransform.verticalFlip = verticalFlip;
		aTransform.offsetX = offsetX;
		aTransform.offsetY = offsetY;
		aTransform.width = width;
		aTransform.height = height;
		aTransform.childOffsetX = childOffsetX;
		aTransform.childOffsetY = childOffsetY;
		aTransform.childWidth = childWidth;
		aTransform.childHeight = childHeight;
		aTransform.aroundType = aroundType;
		aTransform.shapeWrap = shapeWrap;
		return aTransform;
	}

}
