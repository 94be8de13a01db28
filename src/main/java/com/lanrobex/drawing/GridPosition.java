/*
 * Names the nine cells of a three-by-three grid, row by row.
 */
package com.lanrobex.drawing;

public enum GridPosition {
	TopLeft,
	Top,
	TopRight,
	Left,
	Center,
	Right,
	BottomLeft,
	Bottom,
	BottomRight;
}
