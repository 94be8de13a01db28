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
	 * Only PropertyNode2 children go into paragraphs; other nodes stay only in children.
	 */
	public final void addChild(ElementNode node) {
		children.add(node);
		if (PropertyNode2.class.isInstance(node)) {
			paragraphs.add((PropertyNode2) node);
		}
	}

}
