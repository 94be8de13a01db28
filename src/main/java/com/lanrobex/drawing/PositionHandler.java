/*
 * Stores the integer from a run's position element under key 130 in the owning run handler's bag;
 * negative values pass through unchanged.
 */
package com.lanrobex.drawing;

final class PositionHandler extends ListenerHandlerBase implements IntegerListener {

	public PositionHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onIntegerValue(IntParser v) {
		int value = ((Integer)v.getValue()).intValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(130, 
				IntProperty.valueOf(value));
	}

}
