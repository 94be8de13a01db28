package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Its tagName, one of tint, shade or alpha, picks the ColorChoiceNode field.
 */
public class ColorEffect extends ElementNode{

	public String value;

	private List children = new LinkedList();

	public ColorEffect(){

	}
}
