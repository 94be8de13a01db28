/*
 * Five placement positions: bottom, top-right, left, right and top.
 */
package com.lanrobex.drawing;

public enum Placement {
	Bottom,
	TopRight,
	Left,
	Right,
	Top;
}
