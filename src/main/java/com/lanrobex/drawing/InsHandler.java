/*
 * Handles an ins element by routing its r children to a RunContainerHandler. On start, footer refs
 * are switched on with the element's author and date, and they stay on until onEnd switches them
 * off. Child starts flow through InsChildListener to InsRunListener and then to handleRun.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class InsHandler extends ScopedElement
{
	protected RunContainerHandler trackedRunHandler;
	protected InsRunListener runListener;
	
	public InsHandler(DocxReaderSink writer)
	{
		super("ins");
		if(writer != null)
		{
			runListener = new InsRunListener(this);
			trackedRunHandler = new RunContainerHandler(writer);
		}
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(uri, attributes, parser);
		// Each start installs a new dispatcher that forwards child starts to runListener.
		startHandler = new InsChildListener(this);
		String author = getAttribute(attributes, "author", parser);
		String date =getAttribute(attributes, "date", parser);
		if(trackedRunHandler != null)
			trackedRunHandler.setFooterRefs(true, author, date);
	}
	
	final boolean handleRun(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException
	{
		// Dispatch to the tracked run handler.
		boolean handled = false;
		String localName = resolveName(uri, parser);
		// Only r is accepted. Returning false makes InsRunListener skip the element.
		if(localName.compareTo("r")==0)
		{
			startChild(trackedRunHandler, parser, uri, attributes);
			handled = true;
		}
		return handled;
	}
	
	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException
	{
		// After the superclass end work, tracking is switched off with an empty author and date.
		super.onEnd(parser);
		// Reset footer refs.
		if(trackedRunHandler != null)
			trackedRunHandler.setFooterRefs(false, "", "");
	}
}
