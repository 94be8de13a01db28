/*
 * Supplies a TextWrap through its single getter.
 */
package com.lanrobex.drawing;

public interface BorderSource {
	TextWrap getBorder();
}
