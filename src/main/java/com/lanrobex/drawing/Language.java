package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Value and eastAsia are raw strings, each null until assigned.
 */
public class Language extends ElementNode {
	public String format;


    private List children = new LinkedList();
	public String value;
	public String eastAsia;
}
