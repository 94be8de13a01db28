/*
 * Builds a StyleSheet named comboBox from a comboBox element. The lastValue attribute becomes
 * styleId, and each listItem child is parsed by ListItemProps and appended. The finished sheet
 * goes to the listener when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ComboBoxHandler extends AbstractElement
	implements ListItemListener
{
	private ComboBoxListener listener;
	private StyleSheet properties;

	public ComboBoxHandler(ComboBoxListener l)
	{
		super("comboBox");
		listener = l;
		properties = new StyleSheet();
		properties.setName("comboBox");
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
		// The prefix found for index -1 is prepended, so only an attribute name carrying that
		// prefix matches; without a lastValue attribute, styleId keeps whatever the new StyleSheet
		// started with.
		final String scheme = p.findNamespaceByIndex(-1).prefix;
		final String value = attrs.getValue(scheme + "lastValue");
		if (value != null)
		{
			properties.styleId = value;
		}
	}

	@Override
	public final void handleStart(XmlStreamParser p, String name, Attributes attrs) throws XmlParseException
	{
		final String localName = resolveName(name, p);
		if ("listItem".equals(localName))
		{
			startChild(new ListItemProps(this), p, name, attrs);
		}
		else
		{
			p.skipElement();
		}
	}

	@Override
	public final void onListItemParsed(SdtListItem result)
	{
		properties.addChild(result);
	}
}
