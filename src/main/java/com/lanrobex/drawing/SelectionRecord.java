package com.lanrobex.drawing;

/**
 * The selection of a drawing (0xF119): the selected shapes. The body is kept as read.
 */
public final class SelectionRecord extends ShapeChild {
}
