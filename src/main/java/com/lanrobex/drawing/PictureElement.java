/*
 * Parses a pict element by starting a child handler for each recognised VML shape element and
 * skipping everything else. Every shape handler receives the document listener, parse listener and
 * filled flag given to this element, while the shapetype handler receives only the document
 * listener. A new child handler is built for each element, so this class keeps no shape state of
 * its own between elements.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PictureElement extends NamedElementDefinition
{
	protected DocumentListener contextRef;
	protected ParseListener shapeSource;
	protected boolean filled = false;

	/**
	 * The context is stored only when a server is also given. With a null server both fields stay
	 * null, and filled is stored either way.
	 */
	public PictureElement(DocumentListener context, ParseListener server, boolean filled)
	{
		super("pict");

		if (server != null)
		{
			shapeSource = server;

			if (context != null)
				contextRef = context;
		}
		this.filled = filled;
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException
	{
		super.onEnd(parser);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		// The local name is resolved against the namespace the parser returns for this fixed
		// index, through the resolveName overload that takes a namespace.
		String localName = resolveName(name, parser.findNamespaceByIndex(-5));

		// For example, a rect child gets a new RectShape with the shared listeners and flag. Names
		// not in this chain are skipped along with their content.
		if (localName.compareTo("arc") == 0)
			startChild(new VmlArcShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("curve") == 0)
			startChild(new CurveShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("group") == 0)
			startChild(new VmlGroupShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("image") == 0)
			startChild(new ImageShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("line") == 0)
			startChild(new LineShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("oval") == 0)
			startChild(new OvalShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("polyline") == 0)
			startChild(new PolylineShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("rect") == 0)
			startChild(new RectShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("roundrect") == 0)
			startChild(new RoundRectShape(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("shape") == 0)
			startChild(new ShapeElement(contextRef, shapeSource, filled), parser, name, attributes);
		else if (localName.compareTo("shapetype") == 0)
			startChild(new ShapeTypeElement(contextRef), parser, name, attributes);
		else
			parser.skipElement();
	}
}
