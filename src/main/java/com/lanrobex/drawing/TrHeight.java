package com.lanrobex.drawing;

/**
 * DOM node of trHeight: the row height and its rule, as written.
 */
public class TrHeight extends ElementNode {
	public String val;
	public String hRule;
}
