/*
 * Describes a set of columns with a style id, caption, count and description. addChild keeps every
 * child in order and also collects ColumnItem children into columns, leaving other kinds only in
 * the private list.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ColumnsNode extends ElementNode {
	public String styleId;
	public String caption;
	public BigInteger count;
	public String description;
	private List<ElementNode> children = new LinkedList<ElementNode>();
	public List<ColumnItem> columns = new ArrayList<ColumnItem>();

	public final void addChild(ElementNode e) {
		this.children.add(e);
		if (ColumnItem.class.isInstance(e)) {
			this.columns.add((ColumnItem)e);
			return;
		}
	}
}
