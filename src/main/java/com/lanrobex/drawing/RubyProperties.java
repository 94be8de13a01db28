/*
 * Element node that holds one public string value.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RubyProperties extends ElementNode {

	public String value;
	private List<ElementNode> children = new LinkedList<ElementNode>();

}
