/*
 * Reads the left, right, hanging and firstLine attributes of an ind element and forwards each one
 * that is present to the IndentListener as an IntProperty. The listener is held weakly, and when
 * it is absent or collected the attributes are ignored. One IntParser is reused for all four
 * values, and each value is read before the next parse.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Options for indenting paragraphs (left, right, hanging indent, etc).
 */
public final class IndentHandler extends TerminalElement
{
	protected WeakReference owner;
	
	public IndentHandler(IndentListener owner)
	{
		super("ind");
		if(owner != null)
			this.owner = new WeakReference(owner);
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);
	    IndentListener listener = owner == null ? null : (IndentListener)owner.get();
	    if (listener != null)
	    {
	    	// Attribute lookups use qualified names: the prefix of the namespace returned for
	    	// index -1 is put in front of each local name.
	    	String prefix = parser.findNamespaceByIndex(-1).prefix;
	    	IntParser parserObj = new IntParser();
	    	String storedValue = attributes.getValue(prefix + "left");
	    	if (storedValue != null)
	    	{
	    		parserObj.parse(storedValue);
	    		listener.setLeft(IntProperty.valueOf(((Integer) parserObj.getValue())));
	    	}
	    	
	    	storedValue = attributes.getValue(prefix + "right");
	    	if (storedValue != null)
	    	{
	    		parserObj.parse(storedValue);
	    		listener.setRight(IntProperty.valueOf(((Integer) parserObj.getValue())));
	    	}
	    	
	    	storedValue = attributes.getValue(prefix + "hanging");
	    	if (storedValue != null)
	    	{
	    		parserObj.parse(storedValue);
	    		// Hanging is negated, so hanging="360" reaches setHanging as -360.
	    		listener.setHanging(IntProperty.valueOf(-((Integer) parserObj.getValue())));
	    	}
	    	
	    	storedValue = attributes.getValue(prefix + "firstLine");
	    	if (storedValue != null)
	    	{
	    		parserObj.parse(storedValue);
	    		listener.setFirstLine(IntProperty.valueOf(((Integer) parserObj.getValue())));
	    	}	    	
	    }
	}
}
