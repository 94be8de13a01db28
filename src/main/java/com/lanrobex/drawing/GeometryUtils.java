/*
 * Holds small geometry helpers for touch handling: the distance between two points, the angle of
 * the line from p2 to p1 in degrees, and a short sleep that keeps the thread's interrupt status.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

public final class GeometryUtils {

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public static float angle(Point p1, Point p2) {
		float x1 = p1.x;
		float y1 = p1.y;
		float x2 = p2.x;
		float y2 = p2.y;

		float x = x1 - x2;
		float y = y1 - y2;
		// asin limits the raw angle to -90..90 degrees, signed by the x difference.
		double sinvalue = x / Math.sqrt(x * x + y * y);
		float angle = (float) Math.toDegrees(Math.asin(sinvalue));

		if (!Float.isNaN(angle)) {
			// When p1 is not below p2 (y <= 0) the raw angle stands; below it, the angle is
			// mirrored: p1 = (5, 5), p2 = (0, 0) gives 45, then 180 - 45 = 135.
			if (x >= 0 && y <= 0) {

			} else if (x <= 0 && y <= 0) {

			} else if (x <= 0 && y >= 0) {
				angle = -180 - angle;
			} else if (x >= 0 && y >= 0) {
				angle = 180 - angle;
			}
			return angle;
		} else {
			// Coincident points divide 0 by 0, giving NaN, so 0 is returned.
			return 0.0f;
		}
	}

	public static void sleepBriefly(int times) {
		try {
			// Sleeps 100 ms; an interrupt re-sets the thread's interrupt flag so callers can still
			// see it.
			Thread.sleep(100);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
