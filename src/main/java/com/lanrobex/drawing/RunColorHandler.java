package com.lanrobex.drawing;

final class RunColorHandler extends ListenerHandlerBase implements ColorListener {

	public RunColorHandler(RunProperties3 property) {
		super(property);
	}

	@Override
	public final void setColor(ExtraPartHolder holder) {
		// A default color stores ColorValue2.DEFAULT instead of the holder's data.
		if ( !holder.isDefault() ) {

			((RunProperties3)owner.get()).properties.setProperty(108, 
					holder.getData());
		}
		else {
			((RunProperties3)owner.get()).properties.setProperty(108, ColorValue2.DEFAULT);
		}
	}

}
