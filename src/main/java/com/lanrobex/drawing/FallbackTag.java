/*
 * Handles a Fallback element: on start it hands parse events to the supplied choice listener and
 * on end clears it. A child resolving to pict is parsed by a PictureElement built with the same
 * context and choice and a true flag; all other children are skipped.
 */
package com.lanrobex.drawing;

import java.io.IOException;

import org.xml.sax.Attributes;

public final class FallbackTag extends AbstractElement {

	public FallbackTag(DocumentListener context, ParseListener choice) {
		super(-10, "Fallback");
		// As in the sibling tag, context is kept only when choice is non-null; otherwise both stay
		// null.
		if (choice != null) {
			this.choice = choice;
			if (context != null) {
				this.context = context;
			}
		}
	}

	@Override
	protected final void onEnd(XmlStreamParser reader) throws XmlParseException {
		super.onEnd(reader);
		reader.clearListener();
	}

	@Override
	public final void onStartElement(String name, Attributes map, XmlStreamParser reader)
			throws XmlParseException {
		super.onStartElement(name, map, reader);
		try {
			// IOException from setListener becomes XmlParseException to fit the method's declared
			// exception.
			reader.setListener(choice);
		} catch (IOException e) {
			throw new XmlParseException(e);
		}
	}

	@Override
	public final void handleStart(XmlStreamParser reader, String name, Attributes map)
			throws XmlParseException {
		// Child names resolve against the namespace at index -1, not the -10 given to the base
		// constructor.
		String local_name = resolveName(name, reader
				.findNamespaceByIndex(-1));
		if (local_name.compareTo("pict") == 0) {
			startChild(new PictureElement(context, choice, true), reader, name, map);
		} else {
			reader.skipElement();
		}
	}

	protected DocumentListener context;
	protected ParseListener choice;

}
