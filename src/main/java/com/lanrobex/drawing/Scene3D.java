/*
 * A node with no public fields; ShapeFill.addChild stores the last one in scene3d.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Scene3D extends ElementNode{

	private List children = new LinkedList();

	public Scene3D(){

	}
}
