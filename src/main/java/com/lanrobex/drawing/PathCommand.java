package com.lanrobex.drawing;

/**
 * One command of a GeometryPath. Coordinates are in the path's own units (its width and height),
 * or in the shape's units when the path gives no size.
 */
public abstract class PathCommand {

	PathCommand() {
	}
}
