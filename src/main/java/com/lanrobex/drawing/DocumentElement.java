package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * The top-level handler for the <document> element.
 */
public final class DocumentElement extends ContainerHandler {
	protected DocxReaderSink context;

	public DocumentElement(DocxReaderSink context) {
		super("document");
		if (context != null) {
			this.context = context;
			this.children = new ChildSpec[] {
					new ChildElement("background", new DrawingElement(context)),
					new ChildElement("body", new BodyElement(context)) };
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		if (Thread.currentThread().isInterrupted()) {
			throw new RuntimeException(new InterruptedException("cancelled"));
		}
		super.onStartElement(localName, attrs, parser);
		this.context.setNamespaces(0, XmlStreamParser.collectNamespaces(attrs));
		String str = parser.findNamespaceByIndex(-1).prefix;
		PrefixUriPair map = null;
		if ((str != null) && (str.length() > 0)) {
			byte[] pfx = str.substring(0, str.length() - 1).getBytes();
			byte[] uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes();
			map = new PrefixUriPair(pfx, uri);
		} else {
			byte[] pfx = "".getBytes();
			byte[] uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes();
			map = new PrefixUriPair(pfx, uri);
		}
		this.context.setMainNamespace(0, map);
	}
}
