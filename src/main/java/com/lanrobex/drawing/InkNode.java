package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Data model for color
 */
public class InkNode extends ElementNode {
	/**
	 * The o:ink attributes (Ink).
	 */
	public String annotation;
	public String inkData;
	/**
	 * TableCellProps and VmlShape store this child as their shading field.
	 */
	public String value;
	public String modifier;
	private List children = new LinkedList();
}
