/*
 * Parses an sdt element like SdtHandler for sdtPr and sdtEndPr, but sends sdtContent to
 * SdtCellContentHandler and gathers everything into a TableCell named sdt. Every callback,
 * including accept(TableRow), appends to that TableCell, and the listener receives it when the
 * element ends. Unrecognised children go to skipElement.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class SdtRunHandler extends AbstractElement
	implements SdtCellContentListener, SdtEndPrListener, SdtPrListener {
	private SdtRunListener listener;
	/**
	 * Result object; implementers of SdtRunListener receive it as a TableCell.
	 */
	private TableCell properties;

	public SdtRunHandler(SdtRunListener l)
	{
		super("sdt");
		listener = l;
		properties = new TableCell();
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
			startChild(new SdtCellContentHandler(this), p, name, attrs);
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

	/**
	 * This is the only callback not shared with SdtHandler; it appends a TableRow where SdtHandler
	 * appends a Body.
	 */
	@Override
	public final void accept(TableRow result)
	{
		properties.addChild(result);
	}
}
