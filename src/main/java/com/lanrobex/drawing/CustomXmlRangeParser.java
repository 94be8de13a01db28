/*
 * Builds a CustomXmlRangeEnd named after the element it was created for and reports it to a
 * CustomXmlRangeListener at the start tag. Only the id attribute is read, into value; when id is
 * absent the node is still reported, without it.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class CustomXmlRangeParser extends TerminalElement 
{
	private CustomXmlRangeListener listener;

	private CustomXmlRangeEnd customXmlRange;

	public CustomXmlRangeParser(CustomXmlRangeListener listener, String name)
	{
		super(name);
		this.listener = listener;
		customXmlRange = new CustomXmlRangeEnd();
		customXmlRange.setName(name);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "id");
		if (s != null)
		{
			customXmlRange.value = s;
		}
		listener.accept(customXmlRange);
	}
}
