/*
 * Wraps a single Caption. addChild records every child in order and points content at the most
 * recently added Caption.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ContainerNode extends ElementNode {
	public Caption content;
	private List<ElementNode> children = new LinkedList<ElementNode>();

	public final void addChild(ElementNode e) {
		this.children.add(e);
		if (Caption.class.isInstance(e)) {
			this.content = (Caption)e;
		}
	}
}
