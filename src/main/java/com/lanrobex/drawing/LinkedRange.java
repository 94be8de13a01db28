/*
 * Records a range's id, start and end, its author, date and name as strings, and keeps a private
 * child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class LinkedRange extends ElementNode {
	public String id;
	public String start;
	public String end;
	public String author;
	public String date;
	public String name;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
