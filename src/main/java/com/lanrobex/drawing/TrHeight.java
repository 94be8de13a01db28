package com.lanrobex.drawing;

/**
 * DOM node of trHeight: the row height and its rule, as written.
 */
public class TrHeight extends Element2 {
	public String val;
	public String hRule;
}
