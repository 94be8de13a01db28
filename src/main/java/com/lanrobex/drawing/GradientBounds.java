package com.lanrobex.drawing;

/**
 * Bounds of the area covered by a gradient fill
 */
final class GradientBounds {
    float left;
    float top;
    float right;
    float bottom;
    /**
     * These cache right - left and bottom - top, and must be set after the edges.
     */
    float width;
    float height;
}
