package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Terminal element handler for border elements.
 */
public final class BorderElement extends TerminalElement {
	protected WeakReference colorOwner;
	protected WeakReference listener;

	public BorderElement(BorderListener listener, ThemeModel colorOwner) {
		super(null);
		this.colorOwner = new WeakReference(colorOwner);
		this.listener = new WeakReference(listener);
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		BorderListener listener = (BorderListener) this.listener.get();
		if (listener != null) {
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			String identifier = prefix + "val";
			String value = attrs.getValue(identifier);
			if (value != null) {
				int type = ValueParser.parseBorderType(value);
				identifier = prefix + "sz";
				value = attrs.getValue(identifier);
				int size = value != null ? Integer.parseInt(value) : 4;
				ColorProperty color = ColorElement.parseColorAttribute(attrs,
						parser, "color", (ThemeModel) this.colorOwner.get());
				BorderSpec border = BorderSpec.create(type, size, color);
				listener.setBorder(resolveName(localName, parser), border);
			}
		}
	}
}
