package com.lanrobex.drawing;

final class BoldHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public BoldHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as bold, id 105. Italic uses 104.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				105, BoolValue.valueOf(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
