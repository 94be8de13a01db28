/*
 * Parses an inline drawing element into a TextRunProperties node named inline. The four dist
 * attributes are read at the start tag, child elements are sent to child parsers that call back
 * into this object, and each callback adds its result as a child. The node goes to the
 * InlineDrawingListener only in onEnd, after all children are in.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class InlineDrawingParser extends AbstractElement implements EffectExtentListener, GraphicListener, ExtentListener, DocPrParser.Listener {
	private InlineDrawingListener listener;

	private TextRunProperties inlineDrawing;

	
	
	public InlineDrawingParser(InlineDrawingListener listener)
	{
		// The element is bound to namespace index -1001, the same index handleStart uses to
		// resolve most child names.
		super(-1001, "inline");
		this.listener = listener;
		inlineDrawing = new TextRunProperties();
		inlineDrawing.setName("inline");
	}
	
	@Override
	protected final void onEnd(XmlStreamParser pullParser)
			throws XmlParseException
	{
		super.onEnd(pullParser);
		// Handed over at the end tag, with its children added.
		listener.accept(inlineDrawing);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attributes,
			XmlStreamParser pullParser) throws XmlParseException
			{
		super.onStartElement(name, attributes, pullParser);
		String s;
		// The dist attributes are looked up without a prefix. Long.valueOf throws
		// NumberFormatException on text such as 9.5, and an absent attribute leaves its field
		// unset.
		s = attributes.getValue("distT");
		if (s != null)
		{
			inlineDrawing.distTop = Long.valueOf(s);
		}
		s = attributes.getValue("distB");
		if (s != null)
		{
			inlineDrawing.distBottom = Long.valueOf(s);
		}
		s = attributes.getValue("distL");
		if (s != null)
		{
			inlineDrawing.distLeft = Long.valueOf(s);
		}
		s = attributes.getValue("distR");
		if (s != null)
		{
			inlineDrawing.distRight = Long.valueOf(s);
		}
	}
	
	
	
	
	
	@Override
	public final void handleStart(XmlStreamParser pullParser, String elementName,
			Attributes attributes) throws XmlParseException
			{
		String local_name = resolveName(elementName, pullParser.findNamespaceByIndex(-1001));
		if ("extent".equals(local_name))
		{
			startChild(new ExtentParser(this), pullParser, elementName, attributes);
		}
		else if ("effectExtent".equals(local_name))
		{
			startChild(new EffectExtentElement(this), pullParser, elementName, attributes);
		}
		else if ("docPr".equals(local_name))
		{
			startChild(new DocPrParser(this), pullParser, elementName, attributes);
		}
		else if (!"cNvGraphicFramePr".equals(local_name)
				&& "graphic".equals(resolveName(elementName, pullParser.findNamespaceByIndex(-1000))))
		{
			// graphic is matched against namespace index -1000 rather than -1001, and only when
			// the -1001 local name is not cNvGraphicFramePr; every other element goes to
			// skipElement.
			startChild(new GraphicHandler(this), pullParser, elementName, attributes);
		}
		else
		{
			pullParser.skipElement();
		}
	}
	
	
	
	
	@Override
	public final void accept(Extent value)
	{
		inlineDrawing.addChild(value);
	}
	
	@Override
	public final void onEffectExtent(EffectExtent effectExtent)
	{
		inlineDrawing.addChild(effectExtent);
	}
	
	@Override
	public final void onDocPr(DocPr value)
	{
		inlineDrawing.addChild(value);
	}
	
	@Override
	public final void accept(GraphicModel value)
	{
		inlineDrawing.addChild(value);
	}
	
}
