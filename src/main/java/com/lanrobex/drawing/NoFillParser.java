/*
 * Reports an absent fill to the target when the element starts, as a fresh FillProperties of kind
 * -1, before the inherited start handling runs.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NoFillParser extends TerminalElement {

	FillTarget target;
	
	public NoFillParser(FillTarget target) {
		super(null);
		this.target = target;
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		FillProperties props = new FillProperties();
		props.fillKind = -1; // None
		target.onFill(props);
		super.onStartElement(name, attributes, context);
	}
	
	public final boolean isLeaf() {
		return false;
	}
	
}
