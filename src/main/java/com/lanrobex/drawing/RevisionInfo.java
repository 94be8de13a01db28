/*
 * Keeps a revision's id, author, date, source and target as strings, with a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RevisionInfo extends ElementNode {
	public String id;
	public String author;
	public String date;
	public String source;
	public String target;
	private List<ElementNode> children = new LinkedList<ElementNode>();
}
