/*
 * Applies one fill's drawing state to an OpenGL ES GL10 context.
 */
package com.lanrobex.drawing;

import javax.microedition.khronos.opengles.GL10;

public interface GlPainter {

	void apply(GL10 gl);
}
