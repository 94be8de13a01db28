package com.lanrobex.drawing;

/**
 * DOM node of printerSettings: the relationship id of the printer settings part.
 */
public class PrinterSettings extends ElementNode {
	public String id;
}
