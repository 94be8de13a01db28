package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * ColorChoiceNode routes it by tagName, alphaMod or hueMod; any other tag is left unassigned.
 */
public class ColorModifier extends ElementNode{

	private List children = new LinkedList();

	public ColorModifier(){

	}
}
