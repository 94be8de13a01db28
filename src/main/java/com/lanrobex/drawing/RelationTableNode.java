package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Text run class
 */
public class RelationTableNode extends ElementNode {
	public String text;
	public OfficeRelNode font;
	/** The ext attribute of o:relationtable (RelationTable). */
	public String ext;
	private List children = new LinkedList();
	
	/**
	 * Every child is listed; font holds the last OfficeRelNode child, and earlier ones remain only in the
	 * list.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (OfficeRelNode.class.isInstance(child))
			font = (OfficeRelNode) child;
	}
}
