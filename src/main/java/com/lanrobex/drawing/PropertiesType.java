/*
 * Text property kinds, each paired with a tag name and an integer code; the codes run 0, 1, 3, 4
 * and 5, with no kind using 2.
 */
package com.lanrobex.drawing;

/**
 * Specifies the type of a text properties.
 */
public enum PropertiesType {
	SpanProperties("spanProperties", 0),
	ParagraphProperties("paragraphProperties", 1),
	TableCellProperties("cellProperties", 3),
	TableRowProperties("tableRowProperties", 4),
	TableProperties("tableProperties", 5);

	private String tagName;
	private int code;

	PropertiesType(String tagName, int code) {
		this.tagName = tagName;
		this.code = code;
	}
}
