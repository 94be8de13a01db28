/*
 * Simple node holding one text string and a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtText extends ElementNode {

	private List children = new LinkedList();
	public String text;

	public SdtText() {
		
	}

}
