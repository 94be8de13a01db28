/*
 * Simple node holding a single styleId string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TableStyle extends ElementNode {

	private List children = new LinkedList();
	public String styleId;

	public TableStyle() {
		
	}

}
