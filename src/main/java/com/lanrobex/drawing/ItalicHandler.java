/*
 * Records a run's italic boolean as a BoolValue under key 104 of the owning run handler's bag,
 * storing false as well.
 */
package com.lanrobex.drawing;

final class ItalicHandler extends ListenerHandlerBase implements BooleanListener {

	public ItalicHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(104, 
				BoolValue.of(value));
	}

}
