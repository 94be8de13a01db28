/*
 * Position handler for rPr; if a tracked change's old set has a position and the new rPr has none,
 * RunPropertiesHandler writes 0 there.
 */
package com.lanrobex.drawing;

final class RunPositionHandler extends ListenerHandlerBase implements
		IntegerListener {

	public RunPositionHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Stores the parsed integer as the position, id 130.
	 */
	@Override
	public final void onIntegerValue(IntParser parser) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				130, IntProperty
						.valueOf(((Integer) parser.getValue()).intValue()));
	}

}
