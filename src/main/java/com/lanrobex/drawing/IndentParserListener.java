package com.lanrobex.drawing;

/**
 * Receives the indent settings of one ind element.
 */
public interface IndentParserListener {
	void accept(TableGrid indent);
}
