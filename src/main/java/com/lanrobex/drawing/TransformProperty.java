/*
 * Holds a shape's placement: rotation, horizontal and vertical flips, offset and size, child
 * offset and size, plus the optional aroundType and shapeWrap. Package code such as
 * ShapeProperty's setters writes the fields directly, and getters expose them outside the package.
 * copy() rebuilds a deep copy through TransformBuilder, and sameAs() compares all thirteen fields.
 */
package com.lanrobex.drawing;

public final class TransformProperty extends Property {

	Angle rotation = new Angle(0);
	BoolValue horizontalFlip = BoolValue.FALSE;
	BoolValue verticalFlip = BoolValue.FALSE;
	Distance offsetX = Distance.ZERO;
	Distance offsetY = Distance.ZERO;
	Distance width = Distance.ZERO;
	Distance height = Distance.ZERO;
	Distance childOffsetX = Distance.ZERO;
	Distance childOffsetY = Distance.ZERO;
	Distance childWidth = Distance.ZERO;
	Distance childHeight = Distance.ZERO;
	EnumProperty aroundType;
	TextWrap shapeWrap;

	/**
	 * Returns a transform with every default: a zero Angle, both flips BoolValue.FALSE, all
	 * distances Distance.ZERO, and null aroundType and shapeWrap. ShapeBuilder uses it as its
	 * default transform.
	 */
	public static TransformProperty create() {
		return new TransformProperty();
	}

	/**
	 * Because the class is final, this protected constructor is reachable only within the package;
	 * create() and TransformBuilder.build() both call it.
	 */
	protected TransformProperty() {
	}

	public final Angle getRotation() {
		return rotation;
	}

	public final BoolValue getHorizontalFlip() {
		return horizontalFlip;
	}

	public final BoolValue getVerticalFlip() {
		return verticalFlip;
	}

	public final Distance getOffsetX() {
		return offsetX;
	}

	public final Distance getOffsetY() {
		return offsetY;
	}

	public final Distance getWidth() {
		return width;
	}

	public final Distance getHeight() {
		return height;
	}

	public final Distance getChildOffsetX() {
		return childOffsetX;
	}

	public final Distance getChildOffsetY() {
		return childOffsetY;
	}

	public final Distance getChildWidth() {
		return childWidth;
	}

	public final Distance getChildHeight() {
		return childHeight;
	}

	public final EnumProperty getAroundType() {
		return aroundType;
	}

	public final TextWrap getShapeWrap() {
		return shapeWrap;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final String toString() {
		return "TransformProperty: [rotation=" + rotation + ", horizontalFlip=" + horizontalFlip + ", verticalFlip="
				+ verticalFlip + ", offsetX=" + offsetX + ", offsetY=" + offsetY + ", width=" + width + ", height="
				+ height + ", childOffsetX=" + childOffsetX + ", childOffsetY=" + childOffsetY + ", childWidth="
				+ childWidth + ", childHeight=" + childHeight + ", aroundType=" + aroundType + ", shapeWrap="
				+ shapeWrap + "]";
	}

	@Override
	public final boolean sameAs(Property obj) {
		if (obj instanceof TransformProperty) {
			final TransformProperty that = (TransformProperty) obj;
			// Rotation through childHeight are dereferenced on this side without a null check, so
			// they must be non-null here. Only aroundType and shapeWrap may be null, and each
			// matches only when both are. The comparison stops at the first differing field.
			return this.rotation.sameAs(that.rotation) && this.horizontalFlip.sameAs(that.horizontalFlip)
					&& this.verticalFlip.sameAs(that.verticalFlip) && this.offsetX.sameAs(that.offsetX)
					&& this.offsetY.sameAs(that.offsetY) && this.width.sameAs(that.width)
					&& this.height.sameAs(that.height)
					&& this.childOffsetX.sameAs(that.childOffsetX) && this.childOffsetY.sameAs(that.childOffsetY)
					&& this.childWidth.sameAs(that.childWidth) && this.childHeight.sameAs(that.childHeight)
					&& (this.aroundType == null ? that.aroundType == null : this.aroundType.sameAs(that.aroundType))
					&& (this.shapeWrap == null ? that.shapeWrap == null : this.shapeWrap.sameAs(that.shapeWrap));
		}
		return false;
	}

	/**
	 * Every non-null field is copied, and a null one keeps TransformBuilder's default. A null
	 * width therefore comes back as Distance.ZERO and a null rotation as a new zero Angle, while a
	 * null aroundType or shapeWrap stays null.
	 */
	public final TransformProperty copy() {
		final TransformBuilder b = new TransformBuilder();
		if (this.rotation != null) {
			b.rotation = this.rotation.copyAngle();
		}
		if (this.horizontalFlip != null) {
			b.horizontalFlip = this.horizontalFlip.copy();
		}
		if (this.verticalFlip != null) {
			b.verticalFlip = this.verticalFlip.copy();
		}
		if (this.offsetX != null) {
			b.offsetX = this.offsetX.copy();
		}
		if (this.offsetY != null) {
			b.offsetY = this.offsetY.copy();
		}
		if (this.width != null) {
			b.width = this.width.copy();
		}
		if (this.height != null) {
			b.height = this.height.copy();
		}
		if (this.childOffsetX != null) {
			b.childOffsetX = this.childOffsetX.copy();
		}
		if (this.childOffsetY != null) {
			b.childOffsetY = this.childOffsetY.copy();
		}
		if (this.childWidth != null) {
			b.childWidth = this.childWidth.copy();
		}
		if (this.childHeight != null) {
			b.childHeight = this.childHeight.copy();
		}
		if (this.aroundType != null) {
			b.aroundType = this.aroundType.copy();
		}
		if (this.shapeWrap != null) {
			b.shapeWrap = this.shapeWrap.copy();
		}
		return b.build();
	}

}
