/*
 * Looks a run property up in one ParagraphPropertySet and, when absent, in
 * ParagraphPropertySet.INSTANCE_HANDLER, giving the inherited getters a single fallback level.
 */
package com.lanrobex.drawing;

public final class SpanPropertiesWithDefault extends SpanPropertiesGetterBase {

	private ParagraphPropertySet source;
	private SpanPropertiesGetterBase fallback;

	public SpanPropertiesWithDefault(ParagraphPropertySet source) {
		this.source = source;
        this.fallback = ParagraphPropertySet.INSTANCE_HANDLER;
	}

	@Override
	protected final PropertyValue getProperty(int propertyIndex) {
		PropertyValue val = this.source.getProperty(propertyIndex);
		if (val == null) {
			val = fallback.getProperty(propertyIndex);
		}
		return val;
	}

}
