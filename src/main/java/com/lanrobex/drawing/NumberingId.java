/*
 * Plain holder node with public id, original, and revision id, author, date and comment strings.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NumberingId extends ElementNode {
	public String id;
	public String original;


	private List children = new LinkedList();
	
	public String revisionId;
	
	public String author;
	
	public String date;
	
	public String comment;
}
