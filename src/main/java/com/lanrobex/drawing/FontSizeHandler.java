/*
 * Stores the integer parsed from a run's sz element, with no unit conversion, under key 107 of the
 * owning run handler's bag.
 */
package com.lanrobex.drawing;

final class FontSizeHandler extends ListenerHandlerBase implements IntegerListener {

	public FontSizeHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onIntegerValue(IntParser v) {
		int value = ((Integer)v.getValue()).intValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(107, 
				IntProperty.valueOf(value));
	}

}
