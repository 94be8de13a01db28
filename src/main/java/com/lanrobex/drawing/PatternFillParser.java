/*
 * Reports a pattern fill when the element starts, as FillProperties of kind 1 with no color or
 * stops; no pattern color children are listed.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PatternFillParser extends ContainerHandler {
	
	private FillTarget target;
	
	public PatternFillParser(FillTarget target) {
		super(null);
		this.target = target;
		children = new ChildSpec[] {
			// empty
		};
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		FillProperties fill = new FillProperties();
		fill.fillKind = 1; // Pattern
		// Having no color, this leaves the fill color already held by RunPropertiesParser or
		// LineParser unchanged.
		target.onFill(fill);
		super.onStartElement(name, attributes, context);
	}

	public final boolean isLeaf() {
		return false;
	}
	
}
