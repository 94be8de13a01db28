/*
 * Records a run's rtl boolean as a BoolValue under key 123 of the owning run handler's bag,
 * writing false as well.
 */
package com.lanrobex.drawing;

final class RtlHandler extends ListenerHandlerBase implements BooleanListener {

	public RtlHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(123, 
				BoolValue.of(value));
	}

}
