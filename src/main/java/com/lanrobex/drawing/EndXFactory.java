/*
 * Makes lines parallel to y at x = 0, from the first constructor argument down to y = 0, at the
 * given z. The other two arguments are not stored.
 */
package com.lanrobex.drawing;

public final class EndXFactory implements VertexFactory {

	private float startY, endY;

	private float x;

	public EndXFactory(float startY, float unusedY, float unusedX) {
		this.startY = startY;
		this.endY = 0F;
		this.x = 0F;
	}

	@Override
	public final Point3D startPoint(float z) {
		return new Point3D(this.x, startY, z);
	}

	@Override
	public final Point3D endPoint(float z) {
		return new Point3D(this.x, endY, z);
	}

}
