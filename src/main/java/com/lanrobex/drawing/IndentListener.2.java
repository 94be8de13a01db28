package com.lanrobex.drawing;

/**
 * Receives the indent settings of one ind element.
 */
public interface IndentListener {
	void accept(TableGrid indent);
}
