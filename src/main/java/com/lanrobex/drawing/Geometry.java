package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; TextRunProperties.addChild stores it in geometry.
 */
public class Geometry extends Element2{

	private List children = new LinkedList();

	public Geometry(){

	}
}
