/*
 * Pairs a key string with a value string and holds a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NamedPair extends ElementNode {
	public String key;
	public String value;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
