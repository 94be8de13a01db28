/*
 * Receives the ShapeGroup for a drawing element after its closing tag.
 */
package com.lanrobex.drawing;

public interface DrawingListener {
    void onDrawing(ShapeGroup drawing);
}
