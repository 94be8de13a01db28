package com.lanrobex.drawing;

import java.math.BigInteger;

/**
 * DOM node of framePr: the text frame's attributes, as written.
 */
public class FramePrModel extends ElementNode {
	public String dropCap;
	public BigInteger lines;
	public String width;
	public String height;
	public String vSpace;
	public String hSpace;
	public String wrap;
	public String hAnchor;
	public String vAnchor;
	public String x;
	public String xAlign;
	public String y;
	public String yAlign;
	public String hRule;
	public String anchorLock;
}
