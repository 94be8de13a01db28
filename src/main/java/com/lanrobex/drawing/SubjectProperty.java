package com.lanrobex.drawing;

/**
 * Child element for the <subject> tag in the core properties part file.
 */
final class SubjectProperty extends PropertyBase {
	public SubjectProperty(CorePropertiesPart owner) {
		super(-4, "subject", owner);
	}

	@Override
	protected final void setValue(String value) {
		((DocxReaderSink) ((CorePropertiesPart) this.owner.get()).owner.get())
				.setDocumentProperty(601, new StringProperty(value));
	}
}
