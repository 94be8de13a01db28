/*
 * Turns the attributes of a spacing start tag into a Spacing object and hands it to a
 * SpacingListener at once. Eight attributes are each copied into a field when present: the two
 * line counts are parsed into BigInteger and the other six are stored as strings.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class SpacingElement extends TerminalElement {
	
	private SpacingListener listener;
	private Spacing spacing;
	
	public SpacingElement(SpacingListener listener) {
		super("spacing");
		this.listener = listener;
		spacing = new Spacing();
		spacing.setName("spacing");
	}
	
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        // A fresh Spacing replaces the one from the constructor at each start tag, so values from
        // an earlier use of this parser cannot carry over into the next object.
        spacing = new Spacing();
        spacing.setName("spacing");
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            String value = attributes.getValue(prefix + "before");
            if (value != null) {
                spacing.fontName = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "beforeLines");
            if (value != null) {
                // Long.parseLong accepts only a plain signed decimal, e.g. "240" gives 240; a
                // value such as "12.5" or one beyond the long range throws NumberFormatException
                // out of this method, and the listener is then not called.
                spacing.size = BigInteger.valueOf(Long.parseLong(value));
            }
        }
        {
            String value = attributes.getValue(prefix + "beforeAutospacing");
            if (value != null) {
                spacing.colorHex = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "after");
            if (value != null) {
                spacing.themeColor = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "afterLines");
            if (value != null) {
                spacing.spacing = BigInteger.valueOf(Long.parseLong(value));
            }
        }
        {
            String value = attributes.getValue(prefix + "afterAutospacing");
            if (value != null) {
                spacing.language = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "line");
            if (value != null) {
                spacing.alignment = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "lineRule");
            if (value != null) {
                spacing.kind = value;
            }
        }
		// Attributes that were absent leave their fields at the defaults of a new Spacing.
		listener.acceptSpacing(spacing);
    }
}
