package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of the VML shapetype element: the template that shapes name in their type attribute. Its
 * node is a SectionProps; a shapetype in a run is not a shape of its own and is not handed on: the
 * run keeps its shape type number (o:spt) under its id, where ShapeConverter looks the type up.
 */
public final class ShapeTypeElement extends VmlShapeElement {

	private DocumentListener types;
	private String spt;

	/** Receives the node of a shapetype when the element ends. */
	public interface Listener extends ShapeListener {
		void onSectionProps(SectionProps shapeType);
	}

	public ShapeTypeElement(Listener listener) {
		super("shapetype", new SectionProps(), listener, false);
	}

	public ShapeTypeElement(DocumentListener run) {
		super("shapetype", new SectionProps(), (ShapeListener) null, false);
		types = run;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		for (int i = 0; i < attrs.getLength(); i++)
			if (attrs.getQName(i).endsWith(":spt"))
				spt = attrs.getValue(i);
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		String id = ((SectionProps) node).id;
		if (types instanceof RunContainerHandler && id != null && spt != null)
			((RunContainerHandler) types).setShortProperty(id, Short.valueOf(spt));
	}

	@Override
	protected void deliver() {
		((Listener) holder).onSectionProps((SectionProps) node);
	}
}
