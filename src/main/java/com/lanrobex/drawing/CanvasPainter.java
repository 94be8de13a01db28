/*
 * Abstract base for objects that paint themselves onto an Android Canvas.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;

public abstract class CanvasPainter
{
    public abstract void draw(Canvas canvas);
}
