package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ColorChoiceNode.addChild stores it in glow.
 */
public class Glow extends ElementNode{

	private List children = new LinkedList();

	public Glow(){

	}
}
