/*
 * Reads the page-margin element's attributes and passes each one that is present, parsed as an
 * integer, to a margin listener. The attribute names top, right, bottom, left, header, footer and
 * gutter are each joined to one namespace prefix taken from the parser, and then looked up as
 * qualified names.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PageMarginsElement extends TerminalElement
{
	protected PageMarginsListener listener;

	public PageMarginsElement(PageMarginsListener listener)
	{
		super("pgMar");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);

		// The prefix is fetched once and reused for all seven lookups, so every margin attribute
		// has to carry that same prefix to be found.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		// One parser serves every attribute, and each value is read right after its own parse.
		IntParser p = new IntParser();
		String top = prefix + "top";
		String attributeValue = attributes.getValue(top);

		// When an attribute is absent, its setter is not called at all, so the listener gets no
		// zero or default in its place.
		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setTop(((Integer) p.getValue()).intValue());
		}
		String right = prefix + "right";

		attributeValue = attributes.getValue(right);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setRight(((Integer) p.getValue()).intValue());
		}
		String bottom = prefix + "bottom";
		attributeValue = attributes.getValue(bottom);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setBottom(((Integer) p.getValue()).intValue());
		}
		String left = prefix + "left";
		attributeValue = attributes.getValue(left);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setLeft(((Integer) p.getValue()).intValue());
		}
		String header = prefix + "header";
		attributeValue = attributes.getValue(header);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setHeader(((Integer) p.getValue()).intValue());
		}
		String footer = prefix + "footer";
		attributeValue = attributes.getValue(footer);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setFooter(((Integer) p.getValue()).intValue());
		}
		String gutter = prefix + "gutter";
		attributeValue = attributes.getValue(gutter);

		if (attributeValue != null)
		{
			p.parse(attributeValue);
			listener.setGutter(((Integer) p.getValue()).intValue());
		}
	}
}
