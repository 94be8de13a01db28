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
	protected final void onEnd(XmlStreamParser parser)
			throws XmlParseException {
		super.onEnd(parser);
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String val = getAttribute(attrs, "val", parser);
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
				passStyle(rs1);
			}
		} else {
			passStyle(0);
		}
	}

	private void passStyle(int style) {
		CnfStyleListener l = (this.listener != null)
				? (CnfStyleListener) this.listener.get() : null;
		if (l != null) {
			l.setStyle(style);
		}
	}
}
