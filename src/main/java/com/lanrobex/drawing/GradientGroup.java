package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Gradient data model
 */
public class GradientGroup extends ElementNode {
	
	/**
	 * Only VmlShape.addChild stores this type, in its gradient field.
	 */
	private List children = new LinkedList();
}
