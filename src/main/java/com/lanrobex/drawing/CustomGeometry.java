package com.lanrobex.drawing;

/**
 * The geometry of a shape with its own paths.
 */
public final class CustomGeometry implements GeometryHolder {

	private final CustomShape shape;

	public CustomGeometry(CustomShape shape) {
		this.shape = shape;
	}

	@Override
	public final Geometry getShape() {
		return shape;
	}
}
