package com.lanrobex.drawing;

public final class ShapeBuilder {

	public EnumValue3 shapePropertyType;
	public StringValue2 shapeId;
	public Bitmap2 shapeType;
	public StringValue2 shapeName;
	public EnumValue3 shapeGroupingType;
	public LockProperty shapeProtection;
	/**
	 * Outline, fill and transform get a fresh default per builder. Every other field starts null.
	 */
	public LineProperty shapeOutline = LineProperty.create();
	public Fill3 shapeFill = NoFill.getInstance();
	public TransformProperty shapeTransform = TransformProperty.create();
	public GeometryProperty shapeGeometry;
	public ShapeTextProperty shapeText;

	/**
	 * Passes references through. This is the only shown path that sets shapeText.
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
