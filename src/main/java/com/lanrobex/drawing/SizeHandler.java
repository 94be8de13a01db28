/*
 * Stores an sz element's integer as property 107 in the owner's current rPr bag.
 */
package com.lanrobex.drawing;

final class SizeHandler extends ListenerHandlerBase implements
		IntegerListener {

	public SizeHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	@Override
	public final void onIntegerValue(IntParser parser) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				107, IntProperty
						.valueOf(((Integer) parser.getValue()).intValue()));
	}

}
