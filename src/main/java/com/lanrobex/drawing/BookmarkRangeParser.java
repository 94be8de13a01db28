/*
 * Turns a range-marker element into a RangeEnd named after the element and hands it to a
 * BookmarkRangeListener. The node is built once in the constructor. onStartElement fills id and
 * displacedByCustomXml from the attributes and reports the node at once, so the listener gets it
 * at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class BookmarkRangeParser extends TerminalElement 
{
	private BookmarkRangeListener listener;

	private RangeEnd bookmarkRange;

	public BookmarkRangeParser(BookmarkRangeListener listener, String name)
	{
		super(name);
		this.listener = listener;
		bookmarkRange = new RangeEnd();
		bookmarkRange.setName(name);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String prefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "id");
		if (s != null)
		{
			bookmarkRange.id = s;
		}
		s = attributes.getValue(prefix + "displacedByCustomXml");
		if (s != null)
		{
			bookmarkRange.name = s;
		}
		listener.accept(bookmarkRange);
	}
}
