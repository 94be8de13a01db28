package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * The text (t) handler: hands the characters of the element to the run as they arrive.
 */
public final class TextHandler extends TerminalElement {
	protected WeakReference owner;

	public TextHandler(DocumentListener owner) {
		super("t");
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void characters(char[] buf, int off, int len) {
		((DocumentListener) this.owner.get()).addText(buf, off, len);
	}
}
