package com.lanrobex.drawing;

/**
 * Child element for the <title> tag in the core properties part file.
 */
final class TitleProperty extends PropertyBase {
	public TitleProperty(CorePropertiesPart owner) {
		super(-4, "title", owner);
	}

	@Override
	protected final void setValue(String value) {
		((DocxReaderSink) ((CorePropertiesPart) this.owner.get()).owner.get())
				.setDocumentProperty(600, new StringProperty(value));
	}
}
