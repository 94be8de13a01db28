/*
 * Reads an lnNumType element into a PageSize node and reports it to a LineNumberListener at the
 * start tag. countBy and start are parsed as longs into the width and height BigIntegers, while
 * distance and restart are kept as text in orient and code.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class LineNumberParser extends TerminalElement 
{
	private LineNumberListener listener;

	private PageSize lineNumber;

	public LineNumberParser(LineNumberListener listener)
	{
		super("lnNumType");
		this.listener = listener;
		lineNumber = new PageSize();
		lineNumber.setName("lnNumType");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String prefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "countBy");
		if (s != null)
		{
			// A non-integer value such as 2.5 throws NumberFormatException before the listener
			// runs.
			lineNumber.width = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "start");
		if (s != null)
		{
			lineNumber.height = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "distance");
		if (s != null)
		{
			lineNumber.orient = s;
		}
		s = attributes.getValue(prefix + "restart");
		if (s != null)
		{
			lineNumber.code = s;
		}
		listener.accept(lineNumber);
	}
}
