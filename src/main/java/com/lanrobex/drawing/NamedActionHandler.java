package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element that stands for one action (noBreakHyphen, softHyphen, separator,
 * continuationSeparator): the action runs at the start tag.
 */
public final class NamedActionHandler extends TerminalElement {

	protected ActionCallback action;

	public NamedActionHandler(String localName, ActionCallback action) {
		super(localName);
		this.action = action;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		action.run();
	}
}
