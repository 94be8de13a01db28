package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of smartTagPr: collects its attr children in a ParagraphList, which the listener receives
 * when the element ends. Other children are skipped.
 */
public final class SmartTagPropsElement extends AbstractElement implements AttrCallback {

	private SmartTagPropsListener listener;

	private ParagraphList properties;

	public SmartTagPropsElement(SmartTagPropsListener listener) {
		super("smartTagPr");
		this.listener = listener;
		properties = new ParagraphList();
		properties.setName("smartTagPr");
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.acceptParagraphList(properties);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		if ("attr".equals(resolveName(qName, parser))) {
			startChild(new AttrElement(this), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void onAttr(AttrElementNode attr) {
		properties.addChild(attr);
	}
}
