/*
 * Receives the integer id read from a docPr element.
 */
package com.lanrobex.drawing;

public interface IdCallback {
	void setId(int id);
}
