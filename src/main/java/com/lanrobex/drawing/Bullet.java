/*
 * A node with no public fields; ShapeStyle.addChild stores the last one it receives in bullet.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Bullet extends ElementNode{

	private List children = new LinkedList();

	public Bullet(){

	}
}
