/*
 * Wraps one text string together with a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TextHolder extends ElementNode {
	public String text;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
