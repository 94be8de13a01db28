package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ParagraphList extends ElementNode {

	private List children = new LinkedList();
	public List paragraphs = new ArrayList();

	public ParagraphList() {
		
	}

	/**
	 * Only AttrElementNode children go into paragraphs; other nodes stay only in children.
	 */
	public final void addChild(ElementNode node) {
		children.add(node);
		if (AttrElementNode.class.isInstance(node)) {
			paragraphs.add((AttrElementNode) node);
		}
	}

}
