/*
 * Makes lines parallel to x, from x = 0 to endX, at the given y and the fixed z. The first
 * constructor argument is not stored.
 */
package com.lanrobex.drawing;

public final class StartXFactory implements VertexFactory {

	private float startX = 0, endX;

	private float z;

	public StartXFactory(float unused, float endX, float z) {
		this.endX = endX;
		this.z = z;
	}

	@Override
	public final Point3D startPoint(float y) {
		return new Point3D(startX, y, z);
	}

	@Override
	public final Point3D endPoint(float y) {
		return new Point3D(endX, y, z);
	}

}
