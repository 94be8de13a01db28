/*
 * Collects the children of a document-part element into a DocPartReference named after that
 * element. The name comes from the constructor, so one class serves several element names and each
 * result carries the name that tells them apart. The gallery and category children go through
 * StringPropertyHandler and docPartUnique through ValParser. Both report back here, what they
 * return is added to the reference, and the reference is passed to the DocPartPropsListener when
 * the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class DocPartProps extends AbstractElement implements ValParser.Listener, StringPropertyListener {

	private DocPartReference props;

	private DocPartPropsListener listener;

	public DocPartProps(DocPartPropsListener listener, String name) {
		// The handler and its result share one name; for example, new DocPartProps(l,
		// "docPartList") yields a reference named docPartList.
		super(name);
		this.listener = listener;
		props = new DocPartReference();
		props.setName(name);
	}

	@Override
	protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
		super.onEnd(xmlIn);
		listener.onDocPartPropsParsed(props);
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		// No attributes are read; only the superclass start handling runs.
		super.onStartElement(localName, attrs, xmlIn);
	}

	@Override
	public void handleStart(XmlStreamParser xmlIn, String name,
			Attributes attrs) throws XmlParseException {
		final String localName = resolveName(name, xmlIn);
		if ("docPartGallery".equals(localName)) {
			startChild(new StringPropertyHandler(this, "docPartGallery"), xmlIn, name, attrs);
		}else
			if ("docPartCategory".equals(localName)) {
			startChild(new StringPropertyHandler(this, "docPartCategory"), xmlIn, name, attrs);
		}else
			if ("docPartUnique".equals(localName)) {
			startChild(new ValParser(this, "docPartUnique"), xmlIn, name, attrs);
		}else
		{
			// Children not listed above are skipped without being recorded.
			xmlIn.skipElement();
		}
	}

	@Override
	public void acceptValue(StyleIdValue child) {
		props.addChild(child);
	}

	@Override
	public void onVal(Caption child) {
		props.addChild(child);
	}


}
