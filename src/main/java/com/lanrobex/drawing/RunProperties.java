package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Style and value are raw strings, null until assigned; nothing parses them.
 */
public class RunProperties extends Element2 {

    private List children = new LinkedList();
	public String style;
	public String value;
}
