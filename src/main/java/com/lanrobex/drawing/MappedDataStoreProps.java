/*
 * Turns a storeMappedDataAs element into an SdtText whose text is the val attribute. The element
 * is terminal, so the result goes to the listener straight from onStartElement rather than from an
 * end callback.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;storeMappedDataAs>
 * @ooxml.isa SdtText
 */
public final class MappedDataStoreProps extends TerminalElement {
	private SdtText props;

	private MappedDataStoreListener listener;

	public MappedDataStoreProps(MappedDataStoreListener listener) {
		super("storeMappedDataAs");
		this.listener = listener;
		props = new SdtText();
		props.setName("storeMappedDataAs");
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 String value = attrs.getValue(prefix + "val");
		if (value != null)  {
			props.text = value;
		}
		// The listener is called even when val is absent; text then keeps its constructed value.
		listener.onMappedDataStoreParsed(props);
	}


}
