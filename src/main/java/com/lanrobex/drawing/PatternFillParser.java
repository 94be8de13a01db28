package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PatternFillParser extends CollectionHandler {
	
	private FillTarget target;
	
	public PatternFillParser(FillTarget target) {
		super(null);
		this.target = target;
		children = new ChildHandler[] {
			// empty
		};
	}

	public final void start(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		FillProperties fill = new FillProperties();
		// Only the kind is reported. No child handlers are registered, so pattern colors are not
		// read and color stays null.
		fill.fillKind = 1; // Pattern
		target.onFill(fill);
		super.start(name, attributes, context);
	}

	public final boolean isLeaf() {
		return false;
	}
	
}
