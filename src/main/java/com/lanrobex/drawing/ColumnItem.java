/*
 * Carries a column's label and width strings, with a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ColumnItem extends ElementNode {
	public String label;
	public String width;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
