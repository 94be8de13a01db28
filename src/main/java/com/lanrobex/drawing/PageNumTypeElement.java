/*
 * Reads the optional start attribute of the page-number-type element and passes it to a listener
 * as an integer.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PageNumTypeElement extends TerminalElement
{
	protected PageNumTypeListener listener;

	public PageNumTypeElement(PageNumTypeListener listener)
	{
		super("pgNumType");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);
		// getAttribute handles the namespace prefix, so the listener is not called when start is
		// absent.
		String attributeValue = getAttribute(attributes, "start", parser);

		if (attributeValue != null)
		{
			IntParser p = new IntParser();
			p.parse(attributeValue);
			listener.setStart(((Integer) p.getValue()).intValue());
		}
	}
}
