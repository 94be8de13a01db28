/*
 * A contract for nodes that draw onto a canvas with a paint state, a document range and an image
 * loader.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;

public interface Paintable {

    void paint(Canvas c, StyledTextPaint drawState, DocumentRange range,
            ImageLoader imageLoader);

}
