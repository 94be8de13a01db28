/*
 * Holder node with public space, text, key and value strings and no child handling.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class XmlSpaceTextNode extends ElementNode {
	public String space;
	public String text;


	private List children = new LinkedList();
	
	public String key;
	
	public String value;
}
