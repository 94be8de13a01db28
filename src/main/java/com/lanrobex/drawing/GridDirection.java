/*
 * Four single constants; HorizontalVertical is its own value, not a combination of two.
 */
package com.lanrobex.drawing;

public enum GridDirection {
	None,
	Horizontal,
	Vertical,
	HorizontalVertical,
}
