/*
 * Simple node holding two strings, displayText and value, with no child filing.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtListItem extends ElementNode {

	private List children = new LinkedList();
	public String displayText;
	public String value;

	public SdtListItem() {
		
	}

}
