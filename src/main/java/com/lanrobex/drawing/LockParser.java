/*
 * Builds the LockNode once in the constructor and passes it to a LockParserListener when the start
 * tag is handled. The val key uses the prefix at namespace index -1, and a missing val still
 * reports the node.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reads a lock element's val attribute into a LockNode node.
 */
public final class LockParser extends TerminalElement 
{
	private LockParserListener listener;

	private LockNode lock;

	public LockParser(LockParserListener listener)
	{
		super("lock");
		this.listener = listener;
		lock = new LockNode();
		lock.setName("lock");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "val");
		if (s != null)
		{
			lock.value = s;
		}
		listener.accept(lock);
	}
}
