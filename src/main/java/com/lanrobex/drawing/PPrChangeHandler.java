/*
 * Handles a pPrChange element. On start it sends the id, author and date attributes to the
 * PPrChangeListener and opens an empty property bag. The nested paragraph properties arrive
 * through accept and are stored under key 1804. On end the bag goes to the listener and the field
 * is cleared.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class PPrChangeHandler extends ContainerHandler implements ParagraphPropertiesSink{

	protected KeyedPropertyBag previousProps;
	protected WeakReference listenerRef;
	
	@Override
	public final void onStartElement(String uri, Attributes attributes,XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);
		String idAttr = getAttribute(attributes, "id", parser);
		String author = getAttribute(attributes, "author", parser);
		String date = getAttribute(attributes, "date", parser);
		((PPrChangeListener)listenerRef.get()).setId(new StringProperty(idAttr));
		((PPrChangeListener)listenerRef.get()).setDate(new StringProperty(date));
		((PPrChangeListener)listenerRef.get()).setAuthor(new StringProperty(author));
		previousProps = new KeyedPropertyBag();
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		((PPrChangeListener)listenerRef.get()).setPreviousProps(previousProps);
		// Cleared after the hand-off so the next pPrChange starts with its own bag.
		previousProps = null;
	}

	public PPrChangeHandler(DocxReaderSink writer,PPrChangeListener owner)
	{
		super("pPrChange");
		listenerRef = new WeakReference(owner);
		// The nested pPr is parsed by PreviousParagraphPropertiesHandler, with this handler as its sink.
		children = new ChildSpec[]
		{
				new ChildElement("pPr", new PreviousParagraphPropertiesHandler(this,writer))
		};
	}
	@Override
	public final void accept(ParagraphPropertyBag bag) {
		// Creates a bag on demand if accept arrives while none is open, such as after onEnd has
		// cleared it.
		if (previousProps == null)
		{
			previousProps = new KeyedPropertyBag();
		}
		previousProps.setProperty(1804, new NestedPropertyValue(bag));
	}
}
