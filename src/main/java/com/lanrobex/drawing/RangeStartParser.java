/*
 * Turns a range start element into a RangeStart named after the element. It reports the node to a
 * RangeStartListener as soon as the start tag is handled, so the listener never waits for the end
 * tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RangeStartParser extends TerminalElement 
{
	private RangeStartListener listener;

	private RangeStart rangeStart;

	public RangeStartParser(RangeStartListener listener, String name)
	{
		super(name);
		this.listener = listener;
		rangeStart = new RangeStart();
		rangeStart.setName(name);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		// All seven attributes share the prefix at index -1 and are kept as text.
		// displacedByCustomXml goes into name and the name attribute into rangeName; absent ones
		// are left untouched.
		String prefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "id");
		if (s != null)
		{
			rangeStart.id = s;
		}
		s = attributes.getValue(prefix + "displacedByCustomXml");
		if (s != null)
		{
			rangeStart.name = s;
		}
		s = attributes.getValue(prefix + "colFirst");
		if (s != null)
		{
			rangeStart.colFirst = s;
		}
		s = attributes.getValue(prefix + "colLast");
		if (s != null)
		{
			rangeStart.colLast = s;
		}
		s = attributes.getValue(prefix + "name");
		if (s != null)
		{
			rangeStart.rangeName = s;
		}
		s = attributes.getValue(prefix + "author");
		if (s != null)
		{
			rangeStart.author = s;
		}
		s = attributes.getValue(prefix + "date");
		if (s != null)
		{
			rangeStart.date = s;
		}
		listener.accept(rangeStart);
	}
}
