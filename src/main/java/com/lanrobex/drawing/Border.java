package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Value, color and size are unparsed strings; none is converted to a number here.
 */
public class Border extends ElementNode {

    private List children = new LinkedList();
	public String value;
	public String color;
	public String size;
}
