package com.lanrobex.drawing;

/**
 * Child element for the <description> tag in the core properties part file.
 */
final class DescriptionProperty extends PropertyBase {
	public DescriptionProperty(CorePropertiesPart owner) {
		super(-4, "description", owner);
	}

	@Override
	protected final void setValue(String value) {
		((DocxReaderSink) ((CorePropertiesPart) this.owner.get()).owner.get())
				.setDocumentProperty(603, new StringProperty(value));
	}
}
