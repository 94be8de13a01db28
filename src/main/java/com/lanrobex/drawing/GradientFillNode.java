package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ColorChoiceNode.addChild stores it in gradientFill.
 */
public class GradientFillNode extends ElementNode{

	private List children = new LinkedList();

	public GradientFillNode(){

	}
}
