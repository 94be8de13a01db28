package com.lanrobex.drawing;

/**
 * DOM node of trPrChange: a tracked change of a row's properties, with the earlier properties as its child.
 */
public class TrPrChange extends ElementNode {
	public String id;
	public String author;
	public String date;
}
