/*
 * Makes lines parallel to z at x = 0, since x is never assigned, from z = 0 to the given end, at
 * the given y. The first argument is not stored.
 */
package com.lanrobex.drawing;

public final class StartZFactory implements VertexFactory {

	private float x;

	private float startZ = 0, endZ;

	public StartZFactory(float unused, float z) {
		this.endZ = z;
	}

	@Override
	public final Point3D startPoint(float y) {
		return new Point3D(x, y, startZ);
	}

	@Override
	public final Point3D endPoint(float y) {
		return new Point3D(x, y, endZ);
	}

}
