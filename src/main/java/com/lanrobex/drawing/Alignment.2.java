package com.lanrobex.drawing;

/**
 * Paragraph alignment held by ParagraphProperties4 and returned by getAlignment().
 */
public enum Alignment {

	LEFT,

	CENTER,

	RIGHT,

	BOTH,

	DISTRIBUTE

}
