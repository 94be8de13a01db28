/*
 * Does the same job as JustificationParser for a jc element, but stores the val attribute in a
 * Justification node delivered through JustificationAltListener. The node is reported at the start
 * tag whether or not val is present.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class JustificationParserAlt extends TerminalElement 
{
	private JustificationAltListener listener;

	private Justification justificationAlt;

	public JustificationParserAlt(JustificationAltListener listener)
	{
		super("jc");
		this.listener = listener;
		justificationAlt = new Justification();
		justificationAlt.setName("jc");
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
	{
		super.onStartElement(name, attributes, pullParser);
		String s = attributes.getValue(pullParser.findNamespaceByIndex(-1).prefix + "val");
		if (s != null)
		{
			justificationAlt.value = s;
		}
		listener.accept(justificationAlt);
	}
}
