package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reads the seven pgMar attributes as integers. An absent attribute leaves the listener's matching
 * setter uncalled.
 */
public final class PageMarginsElement extends TerminalElement
{
	protected PageMarginsListener listener;

	public PageMarginsElement(PageMarginsListener listener)
	{
		super("pgMar");
		this.listener = listener;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStart(name, attributes, parser);

		// The prefix is resolved once and prepended to each attribute name.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		// One parser is reused. Each value is set before its get.
		IntParser p = new IntParser();
		String top = prefix + "top";
		String attributeValue = attributes.getValue(top);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setTop(((Integer) p.get()).intValue());
		}
		String right = prefix + "right";

		attributeValue = attributes.getValue(right);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setRight(((Integer) p.get()).intValue());
		}
		String bottom = prefix + "bottom";
		attributeValue = attributes.getValue(bottom);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setBottom(((Integer) p.get()).intValue());
		}
		String left = prefix + "left";
		attributeValue = attributes.getValue(left);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setLeft(((Integer) p.get()).intValue());
		}
		String header = prefix + "header";
		attributeValue = attributes.getValue(header);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setHeader(((Integer) p.get()).intValue());
		}
		String footer = prefix + "footer";
		attributeValue = attributes.getValue(footer);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setFooter(((Integer) p.get()).intValue());
		}
		String gutter = prefix + "gutter";
		attributeValue = attributes.getValue(gutter);

		if (attributeValue != null)
		{
			p.set(attributeValue);
			listener.setGutter(((Integer) p.get()).intValue());
		}
	}
}
