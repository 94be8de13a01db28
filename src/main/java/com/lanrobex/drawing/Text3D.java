/*
 * A node with no public fields; ShapeFill.addChild stores the last one in text3d.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Text3D extends ElementNode{

	private List children = new LinkedList();

	public Text3D(){

	}
}
