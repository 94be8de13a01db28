/*
 * Lists the thirteen keys CharacterProperties uses to store run formatting.
 */
package com.lanrobex.drawing;

public enum PropertyKey {

	FONT_SIZE,
	FONT_ID,

	BOLD,
	ITALIC,

	BASELINE,

	TEXT_COLOR,
	BACK_COLOR,

	STRIKETHROUGH,

	SMALL_CAPS,
	ALL_CAPS,

	TEXT_DECORATION,

	UNDERLINE_TYPE,
	UNDERLINE_COLOR,

}
