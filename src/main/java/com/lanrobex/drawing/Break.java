package com.lanrobex.drawing;

/**
 * DOM node of a permEnd marker.
 */
public class Break extends ElementNode {
	public String id;
	public String displacedByCustomXml;
}
