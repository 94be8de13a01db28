/*
 * Seven text direction constants, Horizontal first with ordinal 0.
 */
package com.lanrobex.drawing;

public enum TextDirection {
	Horizontal,
	Vertical,
	Vertical270,
	EastAsianVertical,
	MongolianVerticl,
	WordArtVertical,
	WordArtVerticalRightToLeft
}
