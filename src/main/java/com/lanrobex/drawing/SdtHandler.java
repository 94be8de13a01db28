/*
 * Collects one sdt element into an SdtNode and delivers it to the listener when the element ends.
 * sdtPr goes to SdtPrProps, sdtEndPr to SdtEndPrProps and sdtContent to SdtBlockContentHandler,
 * each built with this handler as its callback. Any other child goes to skipElement and adds
 * nothing.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Builds a SdtNode from an "sdt" element. The sdtPr, sdtEndPr and sdtContent results are
 * appended as children in the order they appear.
 */
public final class SdtHandler extends AbstractElement
	implements SdtBlockContentListener, SdtEndPrListener, SdtPrListener {
	/**
	 * Called once from onEnd with the finished node.
	 */
	private SdtListener listener;
	private SdtNode properties;

	public SdtHandler(SdtListener l)
	{
		super("sdt");
		listener = l;
		properties = new SdtNode();
		properties.setName("sdt");
	}

	@Override
	protected final void onEnd(XmlStreamParser p) throws XmlParseException
	{
		super.onEnd(p);
		listener.accept(properties);
	}

	@Override
	public final void onStartElement(String name, Attributes attrs, XmlStreamParser p) throws XmlParseException
	{
		super.onStartElement(name, attrs, p);
	}

	@Override
	public final void handleStart(XmlStreamParser p, String name, Attributes attrs) throws XmlParseException
	{
		final String localName = resolveName(name, p);
		if ("sdtPr".equals(localName))
		{
			startChild(new SdtPrProps(this), p, name, attrs);
		}
		else if ("sdtEndPr".equals(localName))
		{
			startChild(new SdtEndPrProps(this), p, name, attrs);
		}
		else if ("sdtContent".equals(localName))
		{
			// SdtRunHandler handles the same element name but uses SdtCellContentHandler at this
			// point and builds a TableCell instead.
			startChild(new SdtBlockContentHandler(this), p, name, attrs);
		}
		else
		{
			p.skipElement();
		}
	}

	@Override
	public final void onSdtPrParsed(SdtProperties result)
	{
		properties.addChild(result);
	}

	@Override
	public final void onSdtEndPrParsed(SdtRunList result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Body result)
	{
		properties.addChild(result);
	}
}
