/*
 * Turns a text element into an SdtEndPr whose text holds the multiLine attribute. The element is
 * terminal, so the result goes to the SdtTextListener directly from the start callback.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;text>
 * @ooxml.isa SdtEndPr
 */
public final class TextProps extends TerminalElement {
	private SdtEndPr props;

	private SdtTextListener listener;

	public TextProps(SdtTextListener listener) {
		super("text");
		this.listener = listener;
		props = new SdtEndPr();
		props.setName("text");
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 String value = attrs.getValue(prefix + "multiLine");
		if (value != null)  {
			props.text = value;
		}
		// The listener is called even when multiLine is absent; text then keeps its constructed
		// value.
		listener.onTextParsed(props);
	}


}
