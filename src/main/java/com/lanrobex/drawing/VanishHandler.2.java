package com.lanrobex.drawing;

final class VanishHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public VanishHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as hidden text, id 116.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				116, BoolValue.valueOf(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
