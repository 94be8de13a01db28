package com.lanrobex.drawing;

import javax.microedition.khronos.opengles.GL10;

/**
 * What ChartRenderer drives on its off-screen GL surface: set up once the surface exists, lay out
 * for its size, draw a frame.
 */
public interface ChartStyle {

	void onSurfaceCreated(GL10 gl);

	void onSurfaceChanged(GL10 gl, int width, int height);

	void onDrawFrame(GL10 gl);
}
