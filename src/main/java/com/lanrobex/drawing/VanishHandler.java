/*
 * Copies a run's vanish boolean, true or false, into key 116 of the owning run handler's property
 * bag as a BoolValue.
 */
package com.lanrobex.drawing;

final class VanishHandler extends ListenerHandlerBase implements BooleanListener {

	public VanishHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(116, 
				BoolValue.of(value));
	}

}
