package com.lanrobex.drawing;

/**
 * The deleted shape list of the drawing group (0xF11D). The body is kept as read.
 */
public final class DeletedPsplRecord extends ShapeChild {
}
