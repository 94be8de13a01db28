/*
 * Reads the four font slots of the run-fonts element and reports each to a fonts listener,
 * preferring a theme attribute over an explicit font name when both are present.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RunFontsElement extends TerminalElement
{
	protected RunFontsListener listener;

	/**
	 * Leaves listener null, so it must be assigned before onStartElement reports any attribute.
	 */
	RunFontsElement()
	{
		super("rFonts");
	}

	public RunFontsElement(RunFontsListener listener)
	{
		super("rFonts");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);
		String attributeValue = getAttribute(attributes, "ascii", parser);
		String asciiXmlAttr = getAttribute(attributes, "asciiTheme", parser);

		// For example, with both ascii and asciiTheme present, only setAsciiTheme is called; with
		// neither present, nothing is called for this slot.
		if (asciiXmlAttr != null)
			listener.setAsciiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setAsciiFont(attributeValue);
		attributeValue = getAttribute(attributes, "hAnsi", parser);
		asciiXmlAttr = getAttribute(attributes, "hAnsiTheme", parser);

		if (asciiXmlAttr != null)
			listener.setHAnsiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setHAnsiFont(attributeValue);
		attributeValue = getAttribute(attributes, "eastAsia", parser);
		asciiXmlAttr = getAttribute(attributes, "eastAsiaTheme", parser);

		if (asciiXmlAttr != null)
			listener.setEastAsiaTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setEastAsiaFont(attributeValue);
		// The complex-script pair reports through the bidi setters, and its theme attribute is
		// looked up as cstheme.
		attributeValue = getAttribute(attributes, "cs", parser);
		asciiXmlAttr = getAttribute(attributes, "cstheme", parser);

		if (asciiXmlAttr != null)
			listener.setBidiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setBidiFont(attributeValue);
	}
}
