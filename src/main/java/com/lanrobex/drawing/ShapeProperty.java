/*
 * Gathers the parts that describe one drawn shape: its type, id and name fields, grouping, lock
 * flags, outline, fill, transform, geometry and text. Instances are built through the nested
 * ShapeBuilder, which supplies a default outline, fill and transform. copy() deep-copies each
 * non-null part into a fresh builder. The size, offset, rotation and flip setters write into the
 * held TransformProperty in place, so they need a non-null transform and affect every holder of
 * that same transform object.
 */
package com.lanrobex.drawing;

/**
 * shapeText takes no part in copy(), toString() or sameAs(), and a copy's shapeText is always
 * null.
 */
public final class ShapeProperty extends Property {

	EnumProperty shapePropertyType;
	StringProperty shapeId;
	IntProperty shapeType;
	StringProperty shapeName;
	EnumProperty shapeGroupingType;
	LockProperty shapeProtection;
	LineProperty shapeOutline;
	FillProperty shapeFill;
	TransformProperty shapeTransform;
	GeometryProperty shapeGeometry;
	ShapeTextProperty shapeText;

	@Override
	public final Object clone() {
		return copy();
	}

	public final LineProperty getShapeOutline() {
		return this.shapeOutline;
	}

	public final FillProperty getShapeFill() {
		return shapeFill;
	}

	public final TransformProperty getShapeTransform() {
		return shapeTransform;
	}

	/**
	 * Unwraps the GeometryProperty and returns its Geometry. Unlike the other getters, this one
	 * dereferences the field, so shapeGeometry must be set.
	 */
	public final Geometry getShapeGeometry() {
		return shapeGeometry.getGeometry();
	}

	public final ShapeTextProperty getShapeText() {
		return shapeText;
	}

	/**
	 * Because copy() gives each copy its own TransformProperty, resizing a copy leaves the
	 * original untouched.
	 */
	public final void setWidth(Distance w) {
		shapeTransform.width = w;
	}

	public final void setHeight(Distance h) {
		shapeTransform.height = h;
	}

	public final void setOffsetX(Distance x) {
		shapeTransform.offsetX = x;
	}

	public final void setOffsetY(Distance y) {
		shapeTransform.offsetY = y;
	}

	public final void setRotation(Angle r) {
		shapeTransform.rotation = r;
	}

	public final void setHorizontalFlip(BoolValue hf) {
		shapeTransform.horizontalFlip = hf;
	}

	public final void setVerticalFlip(BoolValue vf) {
		shapeTransform.verticalFlip = vf;
	}

	@Override
	public final String toString() {
		return "shapePropertyType=" + shapePropertyType + ", shapeId= " + shapeId + ", shapeType=" + shapeType
				+ ", shapeName=" + shapeName + ", shapeGroupingType=" + shapeGroupingType + ", shapeProtection="
				+ shapeProtection + ", shapeOutline=" + shapeOutline + ", shapeFill=" + shapeFill + ", shapeTransform="
				+ shapeTransform + ", shapeGeometry=" + shapeGeometry;
	}

	@Override
	public final boolean sameAs(Property obj) {
		if (obj instanceof ShapeProperty) {
			final ShapeProperty that = (ShapeProperty) obj;
			// Nullable parts compare equal when both are null, and a null on only one side gives
			// false. Outline, fill and transform are dereferenced without a check, so this shape
			// must have them, which ShapeBuilder's defaults provide unless they are overwritten
			// with null.
			return (this.shapePropertyType == null ? that.shapePropertyType == null
					: that.shapePropertyType != null && this.shapePropertyType.sameAs(that.shapePropertyType))
					&& (this.shapeId == null ? that.shapeId == null
							: that.shapeId != null && this.shapeId.sameAs(that.shapeId))
					&& (this.shapeType == null ? that.shapeType == null
							: that.shapeType != null && this.shapeType.sameAs(that.shapeType))
					&& (this.shapeName == null ? that.shapeName == null
							: that.shapeName != null && this.shapeName.sameAs(that.shapeName))
					&& (this.shapeGroupingType == null ? that.shapeGroupingType == null
							: that.shapeGroupingType != null && this.shapeGroupingType.sameAs(that.shapeGroupingType))
					&& (this.shapeProtection == null ? that.shapeProtection == null
							: that.shapeProtection != null && this.shapeProtection.sameAs(that.shapeProtection))
					&& this.shapeOutline.sameAs(that.shapeOutline)
					&& this.shapeFill.sameAs(that.shapeFill) && this.shapeTransform.sameAs(that.shapeTransform)
					&& (this.shapeGeometry == null ? that.shapeGeometry == null
							: that.shapeGeometry != null && this.shapeGeometry.sameAs(that.shapeGeometry));
		}
		return false;
	}

	/**
	 * Each non-null part is copied with its own copy(). A null outline, fill or transform is
	 * replaced by ShapeBuilder's default, so a copy always has those three, while the other null
	 * parts stay null.
	 */
	public final ShapeProperty copy() {
		final ShapeBuilder b = new ShapeBuilder();
		if (this.shapePropertyType != null) {
			b.shapePropertyType = this.shapePropertyType.copy();
		}
		if (this.shapeId != null) {
			b.shapeId = this.shapeId.copy();
		}
		if (this.shapeType != null) {
			b.shapeType = this.shapeType.copy();
		}
		if (this.shapeName != null) {
			b.shapeName = this.shapeName.copy();
		}
		if (this.shapeGroupingType != null) {
			b.shapeGroupingType = this.shapeGroupingType.copy();
		}
		if (this.shapeProtection != null) {
			b.shapeProtection = this.shapeProtection.copy();
		}
		if (this.shapeOutline != null) {
			b.shapeOutline = this.shapeOutline.copy();
		}
		if (this.shapeFill != null) {
			b.shapeFill = this.shapeFill.copy();
		}
		if (this.shapeTransform != null) {
			b.shapeTransform = this.shapeTransform.copy();
		}
		if (this.shapeGeometry != null) {
			b.shapeGeometry = this.shapeGeometry.copy();
		}
		return b.build();
	}

	/**
	 * Mutable staging object for a ShapeProperty: assign the public fields, then call build().
	 * Each new builder creates its own LineProperty and TransformProperty defaults, while its
	 * default fill is whatever NoFill.getInstance() returns.
	 */
	public static final class ShapeBuilder {

		public EnumProperty shapePropertyType;
		public StringProperty shapeId;
		public IntProperty shapeType;
		public StringProperty shapeName;
		public EnumProperty shapeGroupingType;
		public LockProperty shapeProtection;
		public LineProperty shapeOutline = LineProperty.create();
		public FillProperty shapeFill = NoFill.getInstance();
		public TransformProperty shapeTransform = TransformProperty.create();
		public GeometryProperty shapeGeometry;
		public ShapeTextProperty shapeText;

		/**
		 * Copies references only, so the shape shares its parts, including the default transform,
		 * with this builder. Building twice from one builder gives two shapes whose setters write
		 * into one TransformProperty.
		 */
		public final ShapeProperty build() {
			final ShapeProperty aShape = new ShapeProperty();
			aShape.shapePropertyType = shapePropertyType;
			aShape.shapeId = shapeId;
			aShape.shapeType = shapeType;
			aShape.shapeName = shapeName;
			aShape.shapeGroupingType = shapeGroupingType;
			aShape.shapeProtection = shapeProtection;
			aShape.shapeOutline = shapeOutline;
			aShape.shapeFill = shapeFill;
			aShape.shapeTransform = shapeTransform;
			aShape.shapeGeometry = shapeGeometry;
			aShape.shapeText = shapeText;
			return aShape;
		}
	}
}
