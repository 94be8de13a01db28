package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A node of the document tree that the element handlers build: its tag name and its children.
 * Subclasses that sort their children into typed lists override addChild and iterateChildren
 * together.
 */
public class ElementNode {

	public String tagName;

	private final List nodes = new LinkedList();

	public ElementNode() {
	}

	public void setName(String tagName) {
		this.tagName = tagName;
	}

	public void addChild(ElementNode child) {
		nodes.add(child);
	}

	public Iterator iterateChildren() {
		return nodes.iterator();
	}
}
