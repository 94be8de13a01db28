package com.lanrobex.drawing;

final class ItalicHandler extends OwnerRefHandler implements
		BooleanElement.BooleanListener {

	public ItalicHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as italic, id 104.
	 */
	@Override
	public final void onBoolean(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				104, BoolValue.valueOf(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
