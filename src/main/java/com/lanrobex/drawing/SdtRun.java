/*
 * Holds one run-level structured document tag: addChild keeps every child in order and stores the
 * latest SdtProperties in properties, SdtRunList in content and InlineContainer in body, each
 * later match overwriting the earlier.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SdtRun extends ElementNode {

	private List children = new LinkedList();
	public SdtProperties properties;
	public SdtRunList content;
	public InlineContainer body;

	public SdtRun() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (SdtProperties.class.isInstance(node)) {
			properties = (SdtProperties) node;
		} else if (SdtRunList.class.isInstance(node)) {
			content = (SdtRunList) node;
		} else if (InlineContainer.class.isInstance(node)) {
			body = (InlineContainer) node;
		}
	}

}
