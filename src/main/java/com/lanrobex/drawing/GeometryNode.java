package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; TextRunProperties.addChild stores it in geometry.
 * Named GeometryNode: Geometry is the preset geometry base.
 */
public class GeometryNode extends ElementNode{

	private List children = new LinkedList();

	public GeometryNode(){

	}
}
