package com.lanrobex.drawing;

/**
 * The colours of the drawing group's split menus (0xF11E). The body is kept as read.
 */
public final class SplitMenuColorsRecord extends ShapeChild {
}
