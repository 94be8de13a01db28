/*
 * Makes lines parallel to y, from startY down to y = 0, at the given x and the fixed z. The second
 * constructor argument is not stored.
 */
package com.lanrobex.drawing;

public final class StartYFactory implements VertexFactory {

	private float startY, endY;

	private float z;

	public StartYFactory(float startY, float unused, float z) {
		this.startY = startY;
		this.endY = 0F;
		this.z = z;
	}

	@Override
	public final Point3D startPoint(float x) {
		return new Point3D(x, startY, z);
	}

	@Override
	public final Point3D endPoint(float x) {
		return new Point3D(x, endY, z);
	}

}
