package com.lanrobex.drawing;

import android.graphics.Canvas;

public interface CanvasPainter2 {
	void draw(Canvas pCanvas,int left,int tryLeft,int top);
}
