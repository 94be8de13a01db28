package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;listItem>
 * @ooxml.isa SdtListItem 
 */
public final class ListItemProps extends TerminalElement {
	private SdtListItem props;

	private ListItemListener listener;

	public ListItemProps(ListItemListener listener) {
		super("listItem");
		this.listener = listener;
		props = new SdtListItem();
		props.setName("listItem");
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 String value = attrs.getValue(prefix + "displayText");
		if (value != null)  {
			// When displayText is absent, the field keeps its previous value.
			props.displayText = value;
		}
		 // Read under the attribute name value and stored in value. When it is absent, value is
		 // left as it was.
		 value = attrs.getValue(prefix + "value");
		if (value != null)  {
			props.value = value;
		}
		// Reported from the start tag, after both attributes are copied.
		listener.onListItemParsed(props);
	}


}
