/*
 * Reads a lid element's val attribute, keyed by the prefix at namespace index -1, into a Shading
 * node, and hands it to a LanguageIdListener at the start tag even when val is missing.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class LanguageIdParser extends TerminalElement 
{
	private LanguageIdListener listener;

	private Shading languageId;

	public LanguageIdParser(LanguageIdListener listener)
	{
		super("lid");
		this.listener = listener;
		languageId = new Shading();
		languageId.setName("lid");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "val");
		if (s != null)
		{
			languageId.value = s;
		}
		listener.accept(languageId);
	}
}
