/*
 * Collects RunProperties children into runs in arrival order; every other child is kept only in
 * the private children list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SdtRunList extends ElementNode {

	private List children = new LinkedList();
	public List runs = new ArrayList();

	public SdtRunList() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (RunProperties.class.isInstance(node)) {
			runs.add((RunProperties) node);
		}
	}

}
