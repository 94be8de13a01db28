/*
 * Stores a run's color under key 108 of the owning run handler's bag, taking the holder's data
 * unless the holder reports a default.
 */
package com.lanrobex.drawing;

final class RunColorHandler extends ListenerHandlerBase implements ColorListener {

	public RunColorHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void setColor(ExtraPartHolder holder) {
		// A default color stores ColorProperty.DEFAULT instead of the holder's data.
		if ( !holder.isDefault() ) {

			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(108, 
					holder.getData());
		}
		else {
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(108, ColorProperty.DEFAULT);
		}
	}

}
