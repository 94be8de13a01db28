package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * List container that collects its slide content index children.
 */
public class VmlTextbox extends ElementNode {
	public String id;
	public String type;
	public String name;
	public String label;
	public String value;
	/**
	 * The text box's inset attribute (left, top, right, bottom).
	 */
	public String inset;
	
	/**
	 * Every SlideContentIndex child is appended here in order, so repeats pile up rather than
	 * replace each other.
	 */
	public List items = new ArrayList();
	
	private List children = new LinkedList();
	public final void addChild(ElementNode child) {
		children.add(child);
		if (SlideContentIndex.class.isInstance(child))
			items.add((SlideContentIndex) child);
	}
}
