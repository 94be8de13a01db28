package com.lanrobex.drawing;

final class RtlHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public RtlHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as the rtl property, id 123.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				123, BoolValue.valueOf(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
