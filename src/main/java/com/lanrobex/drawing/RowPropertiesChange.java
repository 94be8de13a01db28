/*
 * Holds revision metadata and keeps the last PreviousRowProperties child in previousProperties,
 * while appending every child to children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class RowPropertiesChange extends ElementNode {

	private List children = new LinkedList();
	
	public final void addChild(ElementNode child) {
		children.add(child);
		if (PreviousRowProperties.class.isInstance(child)) {
			previousProperties = (PreviousRowProperties) child;
		}
	}
	
	public String revisionId;
	
	public String author;
	
	public String date;
	
	public PreviousRowProperties previousProperties;
}
