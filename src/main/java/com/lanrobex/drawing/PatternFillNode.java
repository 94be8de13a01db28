package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ShapeFill.addChild stores it in patternFill.
 */
public class PatternFillNode extends ElementNode{

	private List children = new LinkedList();

	public PatternFillNode(){

	}
}
