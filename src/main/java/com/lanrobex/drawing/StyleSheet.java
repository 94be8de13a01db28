/*
 * Appends every child to a private list and also adds SdtListItem children to styles; nothing here
 * sets styleId.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StyleSheet extends ElementNode {
	public String styleId;
	
	private List children = new LinkedList();
	public List styles = new ArrayList(); 	
	public final void addChild (ElementNode child) {
		children.add(child);
		
		if (SdtListItem.class.isInstance(child)) { styles.add((SdtListItem)child); return; } 	}

}
