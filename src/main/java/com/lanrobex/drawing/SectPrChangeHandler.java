/*
 * Parses a sectPrChange element for a SectPrChangeCallback. Its id, author and date attributes are
 * sent as StringProperty values when the element starts. A nested sectPr is parsed by a
 * PreviousSectPrHandler that has this handler as its sink. At the end the bag is handed to the
 * callback, and accept stores each received FrameRef in that bag under key 1808.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class SectPrChangeHandler extends ContainerHandler implements
		SectionPropertiesSink {
	protected WeakReference callbackRef;
	protected KeyedPropertyBag pendingProps;

	public SectPrChangeHandler(DocxReaderSink context,
			SectPrChangeCallback callback) {
		super("sectPrChange");
		this.callbackRef = new WeakReference(callback);
		this.children = new ChildSpec[1];
		this.children[0] = new ChildElement("sectPr",
				new PreviousSectPrHandler(context, this));
		this.pendingProps = new KeyedPropertyBag();
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		String value = getAttribute(atts, "id", parser);
		String author = getAttribute(atts, "author", parser);
		String timestamp = getAttribute(atts, "date", parser);
		((SectPrChangeCallback) this.callbackRef.get())
				.setId(new StringProperty(value));
		((SectPrChangeCallback) this.callbackRef.get())
				.setDate(new StringProperty(timestamp));
		((SectPrChangeCallback) this.callbackRef.get())
				.setAuthor(new StringProperty(author));
	}

	protected final void onEnd(XmlStreamParser parser)
			throws XmlParseException {
		super.onEnd(parser);
		((SectPrChangeCallback) this.callbackRef.get())
				.acceptProps(this.pendingProps);
		// After hand-off the field is nulled and accept makes a new bag, so a later element does
		// not change the bag the callback already holds.
		this.pendingProps = null;
	}

	public final void accept(FrameRef props) {
		if (this.pendingProps == null) {
			this.pendingProps = new KeyedPropertyBag();
		}
		this.pendingProps.setProperty(1808, new NestedPropertyValue(props));
	}
}
