/*
 * Keeps all children in order for iterateChildren and holds the latest SdtProperties, SdtRunList
 * and TableRow child in public fields. A second child of the same class overwrites the field, but
 * both stay in the ordered list.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableCell extends ElementNode {
	public SdtProperties paragraphProperties;
	public SdtRunList runProperties;
	public TableRow row;
	
	private List children = new LinkedList();
	 	public final Iterator iterateChildren() {
		return children.iterator();
	}
	
	public final void addChild (ElementNode child) {
		children.add(child);
		
		if (SdtProperties.class.isInstance(child)) { paragraphProperties = (SdtProperties)child; return; }
if (SdtRunList.class.isInstance(child)) { runProperties = (SdtRunList)child; return; }
if (TableRow.class.isInstance(child)) { row = (TableRow)child; return; } 	}

}
