/*
 * Underline styles read from span property 110; paragraph bullet layout always sets NONE.
 */
package com.lanrobex.drawing;

public enum UnderlineType {
	NONE,
	SINGLE,
	DOUBLE,
	THICK,
	DOTTED,
	DASHED,
	DOT_DASH,
	DOT_DOT_DASH,
	DASHED_LONG,
	WAVE,
	WAVE_DOUBLE,
	WAVE_THICK,
	DOT_DOT_DASH_THICK,
	DOT_DASH_THICK,
	DASHED_THICK,
	DASHED_LONG_THICK,
	DOTTED_THICK,
	WORDS
}
