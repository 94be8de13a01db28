/*
 * Takes the integer parsed from a run's spacing element and stores it unchanged under key 117 of
 * the owning run handler's bag.
 */
package com.lanrobex.drawing;

final class CharSpacingHandler extends ListenerHandlerBase implements IntegerListener {

	public CharSpacingHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onIntegerValue(IntParser v) {
		int value = ((Integer)v.getValue()).intValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(117, 
				IntProperty.valueOf(value));
	}

}
