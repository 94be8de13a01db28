/*
 * Stores a field's code, result, format and switches as strings, alongside a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class FieldInfo extends ElementNode {
	public String code;
	public String result;
	public String format;
	public String switches;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
