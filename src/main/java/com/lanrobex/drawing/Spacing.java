package com.lanrobex.drawing;

import java.math.BigInteger;

import java.util.LinkedList;
import java.util.List;

/**
 * Value is held as an unparsed string, null until assigned.
 */
public class Spacing extends ElementNode {
	public String alignment;
	public String colorHex;
	public String fontName;
	public String kind;
	public String language;
	public BigInteger size;
	public BigInteger spacing;
	public String themeColor;


    private List children = new LinkedList();
	public String value;
}
