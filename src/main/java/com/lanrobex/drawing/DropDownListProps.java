/*
 * Builds an SdtBlockList for a dropDownList element, with its lastValue attribute as the list's
 * text. Each listItem child is parsed by a ListItemProps that reports back through
 * onListItemParsed, and the items are added in the order they arrive. The list goes to the
 * DropDownListListener at the element's end.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;dropDownList>
 */
public final class DropDownListProps extends AbstractElement implements
		ListItemListener {

	private SdtBlockList props;

	private DropDownListListener listener;

	public DropDownListProps(DropDownListListener listener) {
		super("dropDownList");
		this.listener = listener;
		props = new SdtBlockList();
		props.setName("dropDownList");
	}

	@Override
	protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
		super.onEnd(xmlIn);
		listener.onDropDownListParsed(props);
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 // The prefix is joined to the attribute name as in the other handlers. A missing
		 // lastValue leaves text as constructed.
		 String value = attrs.getValue(prefix + "lastValue");
		if (value != null)  {
			props.text = value;
		}
	}


	@Override
	public void handleStart(XmlStreamParser xmlIn, String name,
			Attributes attrs) throws XmlParseException {
		final String localName = resolveName(name, xmlIn);
		if ("listItem".equals(localName)) {
			startChild(new ListItemProps(this), xmlIn, name, attrs);
		}else
		{
			// Only listItem children are parsed; every other child is skipped.
			xmlIn.skipElement();
		}
	}

	@Override
	public void onListItemParsed(SdtListItem child) {
		props.addChild(child);
	}


}
