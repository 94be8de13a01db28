/*
 * Wraps one section-properties node: addChild keeps every child and stores the most recent
 * SectionPropertiesBase in sectionProperties; addChild never sets the string fields name, id,
 * displayName and value.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class SectionPropertiesWrapper extends ElementNode {
	public String name;


	private List children = new LinkedList();
	public String id;
	public String displayName;
	public String value;
	public SectionPropertiesBase sectionProperties;

	public SectionPropertiesWrapper() {
		
	}

	public final void addChild(ElementNode node) {
		children.add(node);
		if (SectionPropertiesBase.class.isInstance(node)) {
			sectionProperties = (SectionPropertiesBase) node;
		}
	}

}
