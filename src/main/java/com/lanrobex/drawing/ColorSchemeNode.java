package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ShapeStyle.addChild stores it in colorScheme.
 */
public class ColorSchemeNode extends Element2{

	private List children = new LinkedList();

	public ColorSchemeNode(){

	}
}
