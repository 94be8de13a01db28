package com.lanrobex.drawing;

final class SmallCapsHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public SmallCapsHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as small caps, id 127.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				127, BoolValue.valueOf(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
