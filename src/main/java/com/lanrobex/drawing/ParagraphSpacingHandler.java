package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parses spacing. Each attribute that is present is passed to the callback, and missing ones leave
 * the callback untouched.
 */
public final class ParagraphSpacingHandler extends TerminalElement {

	protected WeakReference callbackRef;

	public ParagraphSpacingHandler(SpacingCallback callback) {
		super("spacing");
		
		this.callbackRef = new WeakReference(callback);
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		SpacingCallback callback  = (SpacingCallback)this.callbackRef.get();
		// The callback is held weakly. If it is no longer reachable, the element is ignored.
		if (callback == null)
			return;
		
		String ns = parser.findNamespaceByIndex(-1).prefix;
		IntParser parserValue = new IntParser();
		String spacing = atts.getValue(ns + "before");
		if (spacing != null) {
			parserValue.parse(spacing);
			callback.setBefore(IntProperty.valueOf(((Integer) parserValue
					.getValue()).intValue()));
		}
		spacing = atts.getValue(ns + "after");
		if (spacing != null) {
			parserValue.parse(spacing);
			callback.setAfter(IntProperty.valueOf(((Integer) parserValue
					.getValue()).intValue()));
		}
		IntParser parserValueB = new IntParser();
		spacing = atts.getValue(ns + "line");
		if (spacing != null) {
			parserValueB.parse(spacing);
			callback.setLine(
				IntProperty.valueOf(((Integer) parserValueB.getValue())
							.intValue()));
		}
		// auto maps to 0, exact to 1 and atLeast to 2. Any other value also gives 0.
		spacing = atts.getValue(ns + "lineRule");
		if (spacing != null) {
			IntProperty lineThickness = IntProperty.valueOf(0);
			if (spacing.compareTo("auto") == 0) {
				lineThickness = IntProperty.valueOf(0);
			}
			if (spacing.compareTo("exact") == 0)
				lineThickness = IntProperty.valueOf(1);
			if (spacing.compareTo("atLeast") == 0) {
				lineThickness = IntProperty.valueOf(2);
			}
			callback.setLineRule(lineThickness);
		}
	}
}
