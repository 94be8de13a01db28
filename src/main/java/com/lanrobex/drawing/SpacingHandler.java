/*
 * Stores a spacing element's integer as property 117 in the owner's current rPr bag; onEnd may
 * default it to 0.
 */
package com.lanrobex.drawing;

final class SpacingHandler extends ListenerHandlerBase implements
		IntegerListener {

	public SpacingHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	@Override
	public final void onIntegerValue(IntParser parser) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				117,
				IntProperty.valueOf(((Integer) parser.getValue()).intValue()));
	}

}
