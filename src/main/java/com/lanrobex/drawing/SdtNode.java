/*
 * Records every child in a private list and keeps the latest SdtProperties, SdtRunList and Body
 * child in public fields. A later child of the same class replaces the earlier one.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtNode extends ElementNode {
	public SdtProperties paragraphProperties;
	public SdtRunList runProperties;
	public Body body;
	
	private List children = new LinkedList();
	 	
	public final void addChild (ElementNode child) {
		children.add(child);
		
		if (SdtProperties.class.isInstance(child)) { paragraphProperties = (SdtProperties)child; return; }
if (SdtRunList.class.isInstance(child)) { runProperties = (SdtRunList)child; return; }
if (Body.class.isInstance(child)) { body = (Body)child; return; } 	}

}
