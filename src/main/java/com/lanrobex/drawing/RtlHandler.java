package com.lanrobex.drawing;

final class RtlHandler extends ListenerHandlerBase implements BooleanListener {

	public RtlHandler(RunProperties3 property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		// rtl goes to property 123; false is stored as well.
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((RunProperties3)owner.get()).properties.setProperty(123, 
				BoolValue.of(value));
	}

}
