package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Value is held as an unparsed string, null until assigned.
 */
public class Shading extends ElementNode {

    private List children = new LinkedList();
	public String value;
}
