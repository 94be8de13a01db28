package com.lanrobex.drawing;

/**
 * A bitmap picture (JPEG, PNG, DIB: 0xF01D to 0xF01F). The body is kept as read.
 */
public final class BitmapBlipRecord extends BlipRecord {
}
