/*
 * Side of the reference point where an edge-handle drag began; UNKOWN before any.
 */
package com.lanrobex.drawing;

@SuppressWarnings("all")
enum TouchSide {
    AT_TOP, AT_BOTTOM, AT_LEFT, AT_RIGHT, UNKOWN;
}
