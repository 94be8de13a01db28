package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fields start null and empty, and addChild fills them.
 */
public class CustomXmlPropsNode extends ElementNode {
	public StyleIdValue primary;
	private List<ElementNode> children = new LinkedList<ElementNode>();
	public List<AttrElementNode> items = new ArrayList<AttrElementNode>();

	public final void addChild(ElementNode e) {
		this.children.add(e);
		// primary keeps only the last StyleIdValue added, while AttrElementNode children accumulate
		// in items in the order added.
		if (StyleIdValue.class.isInstance(e)) {
			this.primary = (StyleIdValue)e;
			return;
		}
		if (AttrElementNode.class.isInstance(e)) {
			this.items.add((AttrElementNode)e);
			return;
		}
	}
}
