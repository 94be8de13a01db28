package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <cnfStyle> element. Its 12-digit binary value is passed to
 * the listener as a bit mask.
 */
public final class CnfStyleElement extends TerminalElement {
	protected WeakReference listener;

	public CnfStyleElement(CnfStyleListener listener) {
		super("cnfStyle");
		if (listener != null) {
			this.listener = new WeakReference(listener);
		}
	}

	@Override
	protected final void finish(XmlStreamParser parser)
			throws XmlParseException {
		super.finish(parser);
	}

	@Override
	public final void handleStart(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.handleStart(localName, attrs, parser);
		String val = readAttribute(attrs, "val", parser);
		int rs1;
		if ((val != null) && (val.length() != 0)) {
			if (val.length() == 12) {
				rs1 = 0;
				for (int i = 0; i < 12; i++) {
					rs1 <<= 1;
					if (val.charAt(i) == '1') {
						rs1 |= 0x1;
					}
				}
				((CnfStyleListener) this.listener.get()).setStyle(rs1);
			}
		} else {
			((CnfStyleListener) this.listener.get()).setStyle(0);
		}
	}
}
