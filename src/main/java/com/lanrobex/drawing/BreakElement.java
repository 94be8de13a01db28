package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <br> element. A missing type is treated as textWrapping.
 */
public final class BreakElement extends TerminalElement {
	protected WeakReference owner;

	public BreakElement(DocumentListener owner) {
		super("br");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String type = getAttribute(attrs, "type", parser);
		if (type != null) {
			if (type.compareTo("textWrapping") == 0) {
				((DocumentListener) this.owner.get()).addLineBreak();
			}
			if (type.compareTo("page") == 0) {
				((DocumentListener) this.owner.get()).addPageBreak();
			}
			if (type.compareTo("column") == 0) {
				((DocumentListener) this.owner.get()).addColumnBreak();
			}
		} else {
			((DocumentListener) this.owner.get()).addLineBreak();
		}
	}
}
