/*
 * Makes lines parallel to x at y = 0, from x = 0 to the second constructor argument, at the given
 * z. The other arguments are not stored.
 */
package com.lanrobex.drawing;

public final class EndYFactory implements VertexFactory {

	private float startX = 0, endX;

	private float y;

	public EndYFactory(float unused, float endX, float unusedY) {
		this.endX = endX;
		this.y = 0F;
	}

	@Override
	public final Point3D startPoint(float z) {
		return new Point3D(startX, y, z);
	}

	@Override
	public final Point3D endPoint(float z) {
		return new Point3D(endX, y, z);
	}

}
