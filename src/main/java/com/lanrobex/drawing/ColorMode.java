/*
 * Color rendering modes, from full color through gray variants to hidden.
 */
package com.lanrobex.drawing;

public enum ColorMode {
	Color,

	Automatic,

	Gray,

	LightGray,

	InverseGray,

	GrayAndWhite,

	BlackAndGray,

	BlackAndWhite,

	Black,

	White,

	Hidden;

}
