package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reports the start attribute as an integer. Nothing is reported when it is absent.
 */
public final class PageNumTypeElement extends TerminalElement
{
	protected PageNumTypeListener listener;

	public PageNumTypeElement(PageNumTypeListener listener)
	{
		super("pgNumType");
		this.listener = listener;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStart(name, attributes, parser);
		String attributeValue = attributeValue(attributes, "start", parser);

		if (attributeValue != null)
		{
			IntParser p = new IntParser();
			p.set(attributeValue);
			listener.setStart(((Integer) p.get()).intValue());
		}
	}
}
