package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Shadow information data model
 */
public class Shadow extends ElementNode {
	/**
	 * All values are raw strings; each props class keeps the last Shadow child.
	 */
	public String blur;
	public String distance;
	public String direction;
	public String color;		
	/**
	 * The w10:wrap attributes (WrapElement): anchorx, anchory, side and type.
	 */
	public String anchorX;
	public String anchorY;
	public String side;
	public String type;
	private List children = new LinkedList();
}
