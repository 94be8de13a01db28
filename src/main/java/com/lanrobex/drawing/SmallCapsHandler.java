/*
 * Stores a run's smallCaps boolean as a BoolValue under key 127, next to caps at 128, in the
 * owning run handler's bag.
 */
package com.lanrobex.drawing;

final class SmallCapsHandler extends ListenerHandlerBase implements BooleanListener {

	public SmallCapsHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(127, 
				BoolValue.of(value));
	}

}
