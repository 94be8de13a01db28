/*
 * Holds the parts of a document-part reference: addChild keeps every child and files StyleIdValue
 * nodes by tagName into docPartGallery or docPartCategory and a Caption into caption, each later
 * match overwriting the earlier one.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class DocPartReference extends ElementNode {

	private List children = new LinkedList();
	public StyleIdValue docPartGallery;
	public StyleIdValue docPartCategory;
	public Caption caption;

	public DocPartReference() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (StyleIdValue.class.isInstance(node)) {
			StyleIdValue tmp = (StyleIdValue) node;
			if (tmp.tagName.equals("docPartGallery")) {
				docPartGallery = tmp;
			} else if (tmp.tagName.equals("docPartCategory")) {
				docPartCategory = tmp;
			}
		} else if (Caption.class.isInstance(node)) {
			caption = (Caption) node;
		}
	}

}
