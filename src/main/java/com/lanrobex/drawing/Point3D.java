package com.lanrobex.drawing;

import java.util.List;

/**
 * A vertex of the 3D chart geometry.
 */
public final class Point3D {

	public final float x;
	public final float y;
	public final float z;

	public Point3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The points' coordinates in a row, x, y, z for each point, as a vertex buffer takes them.
	 */
	public static float[] toArray(List<Point3D> points) {
		float[] result = new float[points.size() * 3];
		int i = 0;
		for (Point3D p : points) {
			result[i++] = p.x;
			result[i++] = p.y;
			result[i++] = p.z;
		}
		return result;
	}
}
