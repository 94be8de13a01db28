package com.lanrobex.drawing;

/**
 * DOM node of cnfStyle: the conditional table formats that apply, as written.
 */
public class CnfStyle extends ElementNode {
	public String val;
}
