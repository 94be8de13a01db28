package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Leaf handler of highlight: its val (yellow, darkBlue, none ...) becomes the highlight color.
 */
public final class HighlightHandler extends TerminalElement {

	/** Receives the highlight color of a run. */
	public interface HighlightSink {
		void setHighlight(SprmValue color);
	}

	protected WeakReference sink;

	public HighlightHandler(String localName, HighlightSink sink) {
		super(localName);
		this.sink = new WeakReference(sink);
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		HighlightSink target = (HighlightSink) sink.get();
		String value = getAttribute(attrs, "val", parser);
		if (target != null && value != null) {
			target.setHighlight(ValueParser.parseColor(value));
		}
	}
}
