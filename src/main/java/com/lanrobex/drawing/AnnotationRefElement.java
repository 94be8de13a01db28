package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class AnnotationRefElement extends RejectingElement {
	protected WeakReference owner;

	public AnnotationRefElement(DocumentListener owner) {
		super("annotationRef");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		((DocumentListener) this.owner.get()).addAnnotationRef();
	}
}
