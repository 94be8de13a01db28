package com.lanrobex.drawing;

/**
 * The file formats the Word view opens: binary Word, WordprocessingML and plain text.
 */
public enum DocumentFormat {
	DOC, DOCX, PLAIN_TEXT, UNKNOWN
}
