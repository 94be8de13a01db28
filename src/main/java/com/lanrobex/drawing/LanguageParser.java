/*
 * Reads a lang element's val, eastAsia and bidi attributes into a Border node's value, color and
 * size fields, and reports the node to a LanguageListener at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class LanguageParser extends TerminalElement 
{
	private LanguageListener listener;

	private Border language;

	public LanguageParser(LanguageListener listener)
	{
		super("lang");
		this.listener = listener;
		language = new Border();
		language.setName("lang");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		// A new Border replaces the one made in the constructor, so each start tag yields its own
		// node.
		language = new Border();
		language.setName("lang");
		String prefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		if (s != null)
		{
			language.value = s;
		}
		s = attributes.getValue(prefix + "eastAsia");
		if (s != null)
		{
			language.color = s;
		}
		s = attributes.getValue(prefix + "bidi");
		if (s != null)
		{
			language.size = s;
		}
		listener.accept(language);
	}
}
