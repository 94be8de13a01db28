/*
 * Reads an rPrChange element: the start tag's author and date attributes go to the listener as
 * StringProperty values, the nested rPr is parsed by a PreviousRunPropertiesHandler that delivers
 * its bag through accept, and onEnd passes the collected bag to the listener. The listener is held
 * through a weak reference.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles the rPrChange element of a run: reads the author and date of the
 * change and collects the run properties from before the change.
 */
public final class RunPropertiesChangeHandler extends ContainerHandler implements
		RunPropertiesSink {

	public RunPropertiesChangeHandler(DocxReaderSink docWriter,
			RunPropertiesChangeListener listener) {
		super("rPrChange");

		this.listener = new WeakReference(listener);
		children = new ChildSpec[1];
		children[0] = new ChildElement("rPr", new PreviousRunPropertiesHandler(this,
				docWriter));

		properties = new KeyedPropertyBag();
	}

	@Override
	protected final void onEnd(XmlStreamParser context)
			throws XmlParseException {
		super.onEnd(context);
		((RunPropertiesChangeListener) listener.get())
				.setOriginalProperties(properties);
		// The listener now owns the bag; dropping it here means accept builds a new one for the
		// next rPrChange.
		properties = null;
	}

	@Override
	public final void onStartElement(String namespace, Attributes attribs,
			XmlStreamParser context) throws XmlParseException {
		super.onStartElement(namespace, attribs, context);

		String author = getAttribute(attribs, "author", context);
		String date = getAttribute(attribs, "date", context);
		if (author != null) {
			((RunPropertiesChangeListener) listener.get())
					.setAuthor(new StringProperty(author));
		}
		if (date != null) {
			((RunPropertiesChangeListener) listener.get())
					.setDate(new StringProperty(date));
		}
	}

	@Override
	public final void accept(KeyedPropertyBag rprValue) {
		if (properties == null)
			properties = new KeyedPropertyBag();
		// The prior rPr is wrapped under id 1805, the id RunPropertiesHandler.onEnd reads it back
		// from.
		properties
				.setProperty(1805, new NestedPropertyValue(rprValue));
	}

	protected KeyedPropertyBag properties;

	protected WeakReference listener;

}
