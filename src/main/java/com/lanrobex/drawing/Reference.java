package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Reference data model for objects
 */
public class Reference extends ElementNode {
	/**
	 * Target and label are kept as raw strings, with no parsing or checks here.
	 */
	public String target;
	public String label;
	/**
	 * The extension (v:ext) and type of an o:fill.
	 */
	public String ext;
	public String type;
	
	private List children = new LinkedList();
}
