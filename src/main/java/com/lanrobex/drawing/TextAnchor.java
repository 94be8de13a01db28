/*
 * Six constants pairing top, center or bottom with left or center placement.
 */
package com.lanrobex.drawing;

public enum TextAnchor {
	
	TOP_LEFT,
	TOP_CENTER,
	CENTER_LEFT,
	CENTER,
	BOTTOM_LEFT,
	BOTTOM_CENTER;
}
