package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * This is the top-level holder for document content.
 */
public final class BodyElement extends BodyContentElement implements
		SectPrListener {
	public BodyElement(DocxReaderSink owner) {
		super("body", owner);
	}

	/**
	 * This is invoked when the &lt;body&gt; start tag is encountered.
	 */
	@Override
	protected final void initChildren() {
		super.initChildren();
		this.map.put("sectPr", new SectPrHandler(
				(DocxReaderSink) this.owner.get(), this));
	}

	/**
	 * Called from the SectPr handler when the section properties have been
	 * parsed.
	 */
	@Override
	public final void onSectPrComplete(FrameRef hbox) {
		((DocxReaderSink) this.owner.get()).setFinalSection(hbox);
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
	}
}
