/*
 * Reads an element's val attribute into a Font node and reports it to a MacroNameListener at the
 * start tag. The element name comes from the constructor, but the node is always named macroName.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class MacroNameParser extends TerminalElement 
{
	private MacroNameListener listener;

	private Font macroName;

	public MacroNameParser(MacroNameListener listener, String elementName)
	{
		super(elementName);
		this.listener = listener;
		macroName = new Font();
		macroName.setName("macroName");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "val");
		if (s != null)
		{
			macroName.value = s;
		}
		listener.accept(macroName);
	}
}
