/*
 * Stores a w element's integer as property 129 in the owner's current rPr bag; onEnd may default
 * it to 100.
 */
package com.lanrobex.drawing;

final class WidthHandler extends ListenerHandlerBase implements
		IntegerListener {

	public WidthHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	@Override
	public final void onIntegerValue(IntParser parser) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				129, IntProperty
						.valueOf(((Integer) parser.getValue()).intValue()));
	}

}
