package com.lanrobex.drawing;

/**
 * DOM node of a permEnd marker.
 */
public class Break extends Element2 {
	public String id;
	public String displacedByCustomXml;
}
