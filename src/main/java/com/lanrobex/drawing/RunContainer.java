package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only an id. This class overrides neither addChild nor iterateChildren.
 */
public class RunContainer extends ElementNode {

	public String id;
	private List<ElementNode> children = new LinkedList<ElementNode>();

}
