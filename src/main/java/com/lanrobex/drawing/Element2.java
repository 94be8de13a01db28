package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A node of the document tree that the element handlers build: its tag name and its children.
 * Subclasses that sort their children into typed lists override addChild and iterateChildren
 * together.
 */
public class Element2 {

	public String tagName;

	private final List nodes = new LinkedList();

	public Element2() {
	}

	public void setName(String tagName) {
		this.tagName = tagName;
	}

	public void addChild(Element2 child) {
		nodes.add(child);
	}

	public Iterator iterateChildren() {
		return nodes.iterator();
	}
}
