package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * ColorChoiceNode picks the target field from its tagName; an unknown tag picks none.
 */
public class ColorAdjustment extends ElementNode{

	private List children = new LinkedList();

	public ColorAdjustment(){

	}
}
