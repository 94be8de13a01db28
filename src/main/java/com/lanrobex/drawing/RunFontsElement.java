package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * For each script, a theme attribute takes precedence over the font name, so at most one setter
 * per pair is called. Neither is called when both are absent.
 */
public final class RunFontsElement extends TerminalElement
{
	protected RunFontsListener listener;

	/**
	 * This constructor leaves listener null.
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
	public final void onStart(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStart(name, attributes, parser);
		String attributeValue = attributeValue(attributes, "ascii", parser);
		String asciiXmlAttr = attributeValue(attributes, "asciiTheme", parser);

		if (asciiXmlAttr != null)
			listener.setAsciiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setAsciiFont(attributeValue);
		attributeValue = attributeValue(attributes, "hAnsi", parser);
		asciiXmlAttr = attributeValue(attributes, "hAnsiTheme", parser);

		if (asciiXmlAttr != null)
			listener.setHAnsiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setHAnsiFont(attributeValue);
		attributeValue = attributeValue(attributes, "eastAsia", parser);
		asciiXmlAttr = attributeValue(attributes, "eastAsiaTheme", parser);

		if (asciiXmlAttr != null)
			listener.setEastAsiaTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setEastAsiaFont(attributeValue);
		// The cs and cstheme attributes report to the bidi setters.
		attributeValue = attributeValue(attributes, "cs", parser);
		asciiXmlAttr = attributeValue(attributes, "cstheme", parser);

		if (asciiXmlAttr != null)
			listener.setBidiTheme(asciiXmlAttr);
		else if (attributeValue != null)
			listener.setBidiFont(attributeValue);
	}
}
