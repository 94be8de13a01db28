/*
 * Collects SdtListItem children into items in arrival order; addChild touches neither the text
 * field nor any other kind of child.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SdtBlockList extends ElementNode {

	private List children = new LinkedList();
	public String text;
	public List items = new ArrayList();

	public SdtBlockList() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (SdtListItem.class.isInstance(node)) {
			items.add((SdtListItem) node);
		}
	}

}
