/*
 * Reads an ind element's attributes into a TableGrid node and reports it to an
 * IndentParserListener as soon as the start tag is handled. Each side attribute goes to a string
 * field, and its Chars partner, parsed as a long, goes to a BigInteger field.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class IndentParser extends TerminalElement 
{
	private IndentParserListener listener;

	private TableGrid indent;

	public IndentParser(IndentParserListener listener)
	{
		super("ind");
		this.listener = listener;
		indent = new TableGrid();
		indent.setName("ind");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String prefix = pullParser.findNamespaceByIndex(-1).prefix;
		String s;
		// Mapping: start and startChars go to widthType and width, end and endChars to leftType
		// and left, left and leftChars to rightType and right, right and rightChars to topType and
		// top, hanging and hangingChars to bottomType and bottom, and firstLine and firstLineChars
		// to gutterType and gutter.
		s = attributes.getValue(prefix + "start");
		if (s != null)
		{
			indent.widthType = s;
		}
		s = attributes.getValue(prefix + "startChars");
		if (s != null)
		{
			// Long.parseLong throws NumberFormatException for text such as 1.5 or an empty value,
			// which ends this method before the listener is called; the text 720 becomes
			// BigInteger 720.
			indent.width = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "end");
		if (s != null)
		{
			indent.leftType = s;
		}
		s = attributes.getValue(prefix + "endChars");
		if (s != null)
		{
			indent.left = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "left");
		if (s != null)
		{
			indent.rightType = s;
		}
		s = attributes.getValue(prefix + "leftChars");
		if (s != null)
		{
			indent.right = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "right");
		if (s != null)
		{
			indent.topType = s;
		}
		s = attributes.getValue(prefix + "rightChars");
		if (s != null)
		{
			indent.top = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "hanging");
		if (s != null)
		{
			indent.bottomType = s;
		}
		s = attributes.getValue(prefix + "hangingChars");
		if (s != null)
		{
			indent.bottom = BigInteger.valueOf(Long.parseLong(s));
		}
		s = attributes.getValue(prefix + "firstLine");
		if (s != null)
		{
			indent.gutterType = s;
		}
		s = attributes.getValue(prefix + "firstLineChars");
		if (s != null)
		{
			indent.gutter = BigInteger.valueOf(Long.parseLong(s));
		}
		listener.accept(indent);
	}
}
