package com.lanrobex.drawing;

/**
 * The most recently used colours of the drawing group (0xF11A). The body is kept as read.
 */
public final class ColorMruRecord extends ShapeChild {
}
