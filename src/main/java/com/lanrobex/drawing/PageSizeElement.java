/*
 * Reads page width, height and orientation from the page-size element and reports each one that is
 * present to a page-size listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PageSizeElement extends TerminalElement
{
	protected PageSizeListener listener;

	public PageSizeElement(PageSizeListener listener)
	{
		super("pgSz");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);

		// As with the margin element, every attribute name is built from one namespace prefix
		// taken from the parser.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		IntParser p = new IntParser();
		String w = prefix + "w";
		String attributeValue = attributes.getValue(w);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setWidth(((Integer) p.getValue()).intValue());
		}
		String h = prefix + "h";
		attributeValue = attributes.getValue(h);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setHeight(((Integer) p.getValue()).intValue());
		}
		String orientation = prefix + "orient";
		attributeValue = attributes.getValue(orientation);

		// Orientation is matched exactly, so only landscape and portrait call setLandscape; any
		// other value, or a missing attribute, leaves it uncalled.
		if (attributeValue != null)
		{
			if (attributeValue.compareTo("landscape") == 0)
				listener.setLandscape(true);
			else if (attributeValue.compareTo("portrait") == 0)
				listener.setLandscape(false);
		}
	}
}
