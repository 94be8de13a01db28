package com.lanrobex.drawing;

final class RunRtlHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunRtlHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as the rtl property, id 123.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				123, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
