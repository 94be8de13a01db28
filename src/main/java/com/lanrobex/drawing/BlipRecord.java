package com.lanrobex.drawing;

/**
 * A picture (blip, 0xF018 to 0xF117): its unique id(s) and the picture data. The body is kept as read.
 */
public class BlipRecord extends ShapeChild {
}
