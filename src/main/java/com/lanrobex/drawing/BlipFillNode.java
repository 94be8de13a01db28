package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ShapeFill.addChild stores it in blipFill.
 */
public class BlipFillNode extends ElementNode{

	private List children = new LinkedList();

	public BlipFillNode(){

	}
}
