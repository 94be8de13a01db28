/*
 * Copies a run's bold boolean into the owning run handler's bag under key 105; false is stored
 * too, not skipped.
 */
package com.lanrobex.drawing;

final class BoldHandler extends ListenerHandlerBase implements BooleanListener {

	public BoldHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(105, 
				BoolValue.of(value));
	}

}
