package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * The deleted text handler.
 */
public final class DelTextElement extends TerminalElement {
	protected WeakReference owner;

	public DelTextElement(DocumentListener owner) {
		super("delText");
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void characters(char[] buf, int off, int len) {
		((DocumentListener) this.owner.get()).addText(buf, off, len);
	}
}
