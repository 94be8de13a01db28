package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Group of child elements.
 */
public class ChildGroup extends ElementNode {
	/**
	 * Each props class stores the last ChildGroup child added as its childGroup.
	 */
	private List children = new LinkedList();
}
