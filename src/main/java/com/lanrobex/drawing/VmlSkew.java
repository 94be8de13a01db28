package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Pattern data model
 */
public class VmlSkew extends ElementNode {
	/**
	 * The o:skew attributes (Skew).
	 */
	public String ext;
	public String id;
	public String matrix;
	public String offset;
	public String on;
	public String origin;
	/**
	 * Each props class keeps the last VmlSkew child added in its pattern field.
	 */
	public String preset;
	public String foreground;
	public String background;
	public String style;
	public String image;
	public String name;
	
	private List children = new LinkedList();
}
