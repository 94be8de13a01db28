/*
 * Draws onto an Android Canvas at the given left, tryLeft and top.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;

public interface PageCanvasPainter {
	void draw(Canvas pCanvas,int left,int tryLeft,int top);
}
