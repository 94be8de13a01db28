/*
 * Plain holder node with a public id and revision id, author and date strings.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class CustomXmlRangeStart extends ElementNode {
	public String id;


	private List children = new LinkedList();
	
	public String revisionId;
	
	public String author;
	
	public String date;
}
