package com.lanrobex.drawing;

/**
 * How a path is filled (ST_PathFillMode): not at all, with the shape's fill, or with the fill
 * lightened or darkened (ColorFilterFactory makes the filters).
 */
public enum PathFillMode {
	None, Norm, Lighten, LightenLess, Darken, DarkenLess
}
