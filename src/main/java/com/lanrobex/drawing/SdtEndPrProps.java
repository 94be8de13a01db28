/*
 * Gathers the run properties of an sdtEndPr element into an SdtRunList. Each rPr child is parsed
 * by a RunPropsHandler that calls back into addChild here. The list goes to the SdtEndPrListener
 * when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class SdtEndPrProps extends AbstractElement implements RunPropsListener {

	private SdtRunList props;

	private SdtEndPrListener listener;

	public SdtEndPrProps(SdtEndPrListener listener) {
		super("sdtEndPr");
		this.listener = listener;
		props = new SdtRunList();
		props.setName("sdtEndPr");
	}

	@Override
	protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
		super.onEnd(xmlIn);
		listener.onSdtEndPrParsed(props);
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		// No attributes are read here.
		super.onStartElement(localName, attrs, xmlIn);
	}

	@Override
	public void handleStart(XmlStreamParser xmlIn, String name,
			Attributes attrs) throws XmlParseException {
		final String localName = resolveName(name, xmlIn);
		if ("rPr".equals(localName)) {
			startChild(new RunPropsHandler(this), xmlIn, name, attrs);
		}else
		{
			// Only rPr is parsed; other children are skipped and leave the list unchanged.
			xmlIn.skipElement();
		}
	}

	@Override
	public void addChild(RunProperties child) {
		props.addChild(child);
	}


}
