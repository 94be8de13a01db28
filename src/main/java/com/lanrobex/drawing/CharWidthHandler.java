/*
 * Stores the integer from a run's w element, unscaled, as an IntProperty under key 129 in the
 * owning run handler's bag.
 */
package com.lanrobex.drawing;

final class CharWidthHandler extends ListenerHandlerBase implements IntegerListener {

	public CharWidthHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onIntegerValue(IntParser v) {
		int value = ((Integer)v.getValue()).intValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(129, 
				IntProperty.valueOf(value));
	}

}
