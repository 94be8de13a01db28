package com.lanrobex.drawing;

/**
 * Child element for the <creator> tag in the core properties part file.
 */
final class CreatorProperty extends PropertyBase {
	public CreatorProperty(CorePropertiesPart owner) {
		super(-4, "creator", owner);
	}

	@Override
	protected final void setValue(String value) {
		((DocxReaderSink) ((CorePropertiesPart) this.owner.get()).owner.get())
				.setDocumentProperty(602, new StringProperty(value));
	}
}
