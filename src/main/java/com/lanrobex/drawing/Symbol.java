package com.lanrobex.drawing;

/**
 * DOM node of a permStart marker: the start of a range that an editor or group may change.
 */
public class Symbol extends ElementNode {
	public String id;
	public String edGrp;
	public String ed;
	public String colFirst;
	public String colLast;
	public String displacedByCustomXml;
}
