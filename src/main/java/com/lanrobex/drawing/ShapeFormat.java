package com.lanrobex.drawing;

/**
 * Which of the two document formats a shape belongs to.
 */
public enum ShapeFormat
{
	/**
	 * Doc shape format.
	 */
	DocShape,

	/**
	 * Docx shape format.
	 */
	DocxShape
}
