package com.lanrobex.drawing;

/**
 * Reference to an endnote.
 */
public final class EndnoteReferenceElement extends BooleanMarkHandler {
	public EndnoteReferenceElement(DocumentListener owner) {
		super("endnoteReference", owner);
	}

	@Override
	public final void onMarkParsed(String qName, boolean flag) {
		((DocumentListener) this.owner.get()).addEndnoteReference(qName, flag);
	}
}
