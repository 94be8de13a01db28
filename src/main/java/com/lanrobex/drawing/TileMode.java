package com.lanrobex.drawing;

/**
 * Gradient tiling mode.
 */
public enum TileMode {
    /**
     * Pads the edge pixel.
     */
    Clamp,
    /**
     * Mirrors the image.
     */
    Mirror,
    /**
     * Repeats the image.
     */
    Repeat;
}
