/*
 * Reports a group fill to the target when the element starts, as a FillProperties of kind 0 with
 * no color; no child elements are listed.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GroupFillParser extends ContainerHandler {

	private FillTarget target;
	
	public GroupFillParser(FillTarget target) {
		super(null);
		this.target = target;
		children = new ChildSpec[] {
			// empty
		};
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		FillProperties fill = new FillProperties();
		// With kind 0 and a null color, LineParser and RunPropertiesParser both replace their
		// stored color with null.
		fill.fillKind = 0;
		target.onFill(fill);
		super.onStartElement(name, attributes, context);
	}

	public final boolean isLeaf() {
		return false;
	}
	
}
