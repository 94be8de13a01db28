package com.lanrobex.drawing;

/**
 * Receives the indent settings of one ind element.
 */
public interface IndentListener2 {
	void accept(TableGrid indent);
}
