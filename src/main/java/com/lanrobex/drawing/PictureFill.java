/*
 * A node with no public fields; ShapeFill.addChild stores the last one in pictureFill.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class PictureFill extends ElementNode{

	private List children = new LinkedList();

	public PictureFill(){

	}
}
