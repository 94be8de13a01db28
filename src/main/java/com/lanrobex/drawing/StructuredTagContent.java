/*
 * Holds the content children of a structured tag: addChild keeps each child in order and stores
 * the latest StyleIdValue, Shading, SdtText and TextHolder in their fields; addChild never sets
 * text.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class StructuredTagContent extends ElementNode {

	private List children = new LinkedList();
	public String text;
	public StyleIdValue styleIdValue;
	public Shading shading;
	public SdtText sdtText;
	public TextHolder textHolder;

	public StructuredTagContent() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (StyleIdValue.class.isInstance(node)) {
			styleIdValue = (StyleIdValue) node;
		} else if (Shading.class.isInstance(node)) {
			shading = (Shading) node;
		} else if (SdtText.class.isInstance(node)) {
			sdtText = (SdtText) node;
		} else if (TextHolder.class.isInstance(node)) {
			textHolder = (TextHolder) node;
		}
	}

}
