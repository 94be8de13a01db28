package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * An element of a SpreadsheetML part: it hands each child to its part reader, which gives the
 * child's handler or skips it, and tells the reader when it ends.
 */
final class SheetElement extends AbstractElement {
	private final SpreadsheetPart part;

	SheetElement(SpreadsheetPart part, String name) {
		super(SpreadsheetPart.SML, name);
		this.part = part;
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs) throws XmlParseException {
		ElementDefinition child = part.startItem(getName(), resolveName(qName, parser), attrs);
		if (child != null) {
			startChild(child, parser, qName, attrs);
		} else {
			parser.skipElement();
		}
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		part.endItem(getName());
	}
}
