/*
 * Handles an object element. On start it installs the size-tracking ParseListener on the parser
 * and reads dxaOrig and dyaOrig. A shape child goes to a ShapeHandler built with this handler as
 * its ImageIdListener, and setImageId stores the id. On end it removes the listener and reports an
 * inline image with the tracker's byte range to the DocumentListener. Other children are skipped.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Embedded OLE object.
 */
public final class ObjectHandler extends ContainerHandler implements ImageIdListener
{
	protected ShapeHandler shapeHandler;
	protected WeakReference owner;
	protected WeakReference sizeRef;
	protected int dxaOrig = -1; // -1 signals unset
	protected int dyaOrig = -1;
	protected String relId;

	public ObjectHandler(DocumentListener owner, ParseListener inputSizeTracker)
	{
		super("object");
		if(inputSizeTracker != null)
			sizeRef = new WeakReference(inputSizeTracker);
		
		if(owner != null)
			this.owner = new WeakReference(owner);
		shapeHandler = new ShapeHandler(this);
	}
	
	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException
	{
		super.onEnd(parser);
		parser.clearListener();
		try
		{
			int streamEnd = ((ParseListener)sizeRef.get()).getRecordEnd();
			// The range runs from the tracker's record start to its record end, with the start
			// narrowed to int. For start 100 and end 400 the DataRange length is 300.
			int streamStart = (int)((ParseListener)sizeRef.get()).getRecordStart();
			DataRange range = new DataRange(ObjectTypes.EMBEDDED, streamStart, streamEnd - streamStart);
			// Sizes are scaled by 635 only when both are known, so dxaOrig 1440 becomes 914400. If
			// either one is missing, both are sent as -1.
			if(dxaOrig != -1 && dyaOrig != -1)
			{
				((DocumentListener)owner.get()).addInlineImage(
						relId,
						dxaOrig * 635,
						dyaOrig * 635,
						range);
			}
			else
			{
				((DocumentListener)owner.get()).addInlineImage(
						relId,
						-1,
						-1,
						range);
			}
		}
		catch (final IOException e)
		{
			throw new XmlParseException(e);
		}
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(uri, attributes, parser);
		try
		{
			parser.setListener((ParseListener)sizeRef.get());
		}
		catch (IOException e)
		{
			throw new XmlParseException(e);
		}
		// Reset on each start so the sizes or id of a previous object cannot carry over into this
		// one.
		dxaOrig = -1;
		dyaOrig = -1;
		relId = null;
		
		// Try to load the sizes.
		String dxaOrigStr = getAttribute(attributes, "dxaOrig", parser);
		String dyaOrigStr = getAttribute(attributes, "dyaOrig", parser);
		if(dxaOrigStr != null)
		{
			IntParser intParser = new IntParser();
			intParser.parse(dxaOrigStr);
			dxaOrig = (Integer) intParser.getValue();
		}
		else
		{
			dxaOrig = -1;
		}
		if(dyaOrigStr != null)
		{
			IntParser intParser = new IntParser();
			intParser.parse(dyaOrigStr);
			dyaOrig = (Integer) intParser.getValue();
		}
		else
		{
			dyaOrig = -1;
		}
	}
	
	@Override
	public final void handleStart(XmlStreamParser parser, String uri, Attributes attrs) throws XmlParseException
	{
		// Child names are resolved against the namespace returned for index -5, not the child's
		// own uri. Only shape is passed on; every other child is skipped whole.
		String localName = resolveName(uri, parser.findNamespaceByIndex(-5));
		if(localName.compareTo("shape") == 0)
		{
			startChild(shapeHandler, parser, uri, attrs);
		}
		else
		{
			parser.skipElement();
		}
	}

	@Override
	public final void setImageId(String id)
	{
		relId = id;
	}
}
