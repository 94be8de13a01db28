package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of footnotePr and endnotePr in a section. The val of its children goes into one set:
 * 0 the numbering start (numStart), 1 the number format (numFmt), 2 the position (pos), 3 when the
 * numbering restarts (numRestart). The listener receives the set when the element ends.
 */
public final class FootnotePropertiesHandler extends AbstractElement {

	protected FootnoteListener listener;
	protected KeyedPropertyBag properties;

	public FootnotePropertiesHandler(String localName, FootnoteListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		properties = new KeyedPropertyBag();
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs)
			throws XmlParseException {
		String name = resolveName(qName, parser);
		String value = getAttribute(attrs, "val", parser);
		if (value != null) {
			if ("numStart".equals(name)) {
				try {
					properties.setProperty(0, IntProperty.valueOf(Integer.parseInt(value)));
				} catch (NumberFormatException e) {
					throw new XmlParseException(e);
				}
			} else if ("numFmt".equals(name)) {
				properties.setProperty(1, new StringProperty(value));
			} else if ("pos".equals(name)) {
				properties.setProperty(2, new StringProperty(value));
			} else if ("numRestart".equals(name)) {
				properties.setProperty(3, new StringProperty(value));
			}
		}
		parser.skipElement();
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.setFootnoteProperties(new NestedPropertyValue(properties));
	}
}
