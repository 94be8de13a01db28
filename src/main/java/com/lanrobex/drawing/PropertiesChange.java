/*
 * Holds revision metadata and keeps the last PreviousCellProperties child added in
 * previousProperties; every child is also appended to children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class PropertiesChange extends ElementNode {

	private List children = new LinkedList();
	
	public final void addChild(ElementNode child) {
		children.add(child);
		if (PreviousCellProperties.class.isInstance(child)) {
			previousProperties = (PreviousCellProperties) child;
		}
	}
	
	public String revisionId;
	
	public String author;
	
	public String date;
	
	public PreviousCellProperties previousProperties;
}
