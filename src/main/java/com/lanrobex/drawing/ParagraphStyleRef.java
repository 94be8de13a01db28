package com.lanrobex.drawing;

/**
 * The empty property set: a run, paragraph, section or table element that sets nothing and so
 * takes its style's and the document's defaults.
 */
public final class ParagraphStyleRef extends WordPropertySet {

	public static final ParagraphStyleRef DEFAULT = new ParagraphStyleRef();

	private ParagraphStyleRef() {
	}

	@Override
	public Property findAt(int key) {
		return null;
	}

	@Override
	public void appendTo(KeyedPropertyBag result) {
	}

	private Object readResolve() {
		return DEFAULT;
	}
}
