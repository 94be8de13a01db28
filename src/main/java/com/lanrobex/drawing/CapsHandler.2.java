package com.lanrobex.drawing;

final class CapsHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public CapsHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as caps, id 128. Small caps uses 127.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				128, BoolValue.valueOf(
						((Boolean) attr.getValue()).booleanValue()));
	}

}
