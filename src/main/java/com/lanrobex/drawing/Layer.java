package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ShapeStyle.addChild stores it in layer.
 */
public class Layer extends Element2{

	private List children = new LinkedList();

	public Layer(){

	}
}
