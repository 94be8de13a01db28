package com.lanrobex.drawing;

/**
 * The shape of a path gradient (a:path path): a circle, a rectangle or the shape's own outline.
 */
public enum PathingType {
	Circle,
	Rect,
	Shape
}
