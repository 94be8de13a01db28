/*
 * Reads a jc element's val attribute into an Indent node and passes it to a JustificationListener
 * at the start tag. If val is absent, the node is still reported with value untouched.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class JustificationParser extends TerminalElement 
{
	private JustificationListener listener;

	private Indent justification;

	public JustificationParser(JustificationListener listener)
	{
		super("jc");
		this.listener = listener;
		justification = new Indent();
		justification.setName("jc");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "val");
		if (s != null)
		{
			justification.value = s;
		}
		listener.accept(justification);
	}
}
