package com.lanrobex.drawing;

/**
 * DOM node of numRestart: when note numbering restarts, as written.
 */
public class NumRestart extends Element2 {
	public String value;
}
