/*
 * Makes lines parallel to z at y = 0, from z = 0 to the second constructor argument, at the given
 * x. The first and third arguments are not stored.
 */
package com.lanrobex.drawing;

public final class EndZFactory implements VertexFactory {

	private float startZ = 0, endZ;

	private float y;

	public EndZFactory(float x, float z, float unusedY) {
		this.endZ = z;
		this.y = 0F;
	}

	@Override
	public final Point3D startPoint(float x) {
		return new Point3D(x, y, startZ);
	}

	@Override
	public final Point3D endPoint(float x) {
		return new Point3D(x, y, endZ);
	}

}
