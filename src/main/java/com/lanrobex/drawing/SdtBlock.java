/*
 * Holds one block-level structured document tag: addChild keeps each child and stores the latest
 * SdtProperties, SdtRunList and SdtContentRowNode in properties, content and endProperties; other
 * children stay only in the private list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtBlock extends ElementNode {

	private List children = new LinkedList();
	public SdtProperties properties;
	public SdtRunList content;
	public SdtContentRowNode endProperties;

	public SdtBlock() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (SdtProperties.class.isInstance(node)) {
			properties = (SdtProperties) node;
		} else if (SdtRunList.class.isInstance(node)) {
			content = (SdtRunList) node;
		} else if (SdtContentRowNode.class.isInstance(node)) {
			endProperties = (SdtContentRowNode) node;
		}
	}

}
