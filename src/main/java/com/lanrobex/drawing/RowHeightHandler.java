/*
 * Reads a trHeight element's val and hRule attributes and passes both to the listener as integer
 * properties.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RowHeightHandler extends TerminalElement {
	protected RowHeightListener listener;

	public RowHeightHandler(RowHeightListener inListener) {
		super("trHeight");
		listener = inListener;
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);

		// With a null listener the element is still consumed, but no attribute is read.
		if (listener != null) {
			final String afterStr = getAttribute(attr, "val", handler);
			if (afterStr != null) {
				IntParser after = new IntParser();
				after.parse(afterStr);
				listener.setHeight(IntProperty.valueOf(((Integer) after.getValue()).intValue()));
			}
			final String rule = getAttribute(attr, "hRule", handler);
			if (rule != null) {
				// Each comparison overwrites option only on a match: exact gives 1, atLeast gives
				// 2, and auto or any unknown value stays 0.
				int option = 0; // AUTO
				option = (rule.compareTo("auto") == 0) ? 0 : option;
				option = (rule.compareTo("exact") == 0) ? 1 : option;
				option = (rule.compareTo("atLeast") == 0) ? 2 : option;
				listener.setHeightRule(IntProperty.valueOf(option));
			}
		}
	}
}
