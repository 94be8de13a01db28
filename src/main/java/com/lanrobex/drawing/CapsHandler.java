/*
 * Stores a run's caps boolean as a BoolValue under key 128 of the owning run handler's bag,
 * whether true or false.
 */
package com.lanrobex.drawing;

final class CapsHandler extends ListenerHandlerBase implements BooleanListener {

	public CapsHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(128, 
				BoolValue.of(value));
	}

}
