package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Block edge; its name tells which side it is on.
 */
public class Edge extends ElementNode {
	public String shadow;
	public String side;
	public String type;

	/**
	 * Must be non-null and exactly left, top, right or bottom to be routed to a side field.
	 */
	public String name;
	public String style;
	public BigInteger width;
	public String color;
	
	private List children = new LinkedList();
}
