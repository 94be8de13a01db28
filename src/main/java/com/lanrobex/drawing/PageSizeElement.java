package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reports width and height as integers when present.
 */
public final class PageSizeElement extends TerminalElement
{
	protected PageSizeListener listener;

	public PageSizeElement(PageSizeListener listener)
	{
		super("pgSz");
		this.listener = listener;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStart(name, attributes, parser);

		String prefix = parser.findNamespaceByIndex(-1).prefix;
		IntParser p = new IntParser();
		String w = prefix + "w";
		String attributeValue = attributes.getValue(w);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setWidth(((Integer) p.get()).intValue());
		}
		String h = prefix + "h";
		attributeValue = attributes.getValue(h);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setHeight(((Integer) p.get()).intValue());
		}
		String orientation = prefix + "orient";
		attributeValue = attributes.getValue(orientation);

		// Orientation values other than landscape and portrait leave the listener untouched.
		if (attributeValue != null)
		{
			if (attributeValue.compareTo("landscape") == 0)
				listener.setLandscape(true);
			else if (attributeValue.compareTo("portrait") == 0)
				listener.setLandscape(false);
		}
	}
}
