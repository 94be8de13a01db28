/*
 * Holds an element's name, value and type as public strings, plus a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class AttrElementNode extends ElementNode {
	public String name;
	public String value;
	public String type;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
