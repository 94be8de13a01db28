package com.lanrobex.drawing;

/**
 * The regroup items of a drawing (0xF118): the ids of groups that were ungrouped. The body is kept as read.
 */
public final class RegroupItemsRecord extends ShapeChild {
}
