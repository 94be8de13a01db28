package com.lanrobex.drawing;

/**
 * DOM node of numRestart: when note numbering restarts, as written.
 */
public class NumRestart extends ElementNode {
	public String value;
}
