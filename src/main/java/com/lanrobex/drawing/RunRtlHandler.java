package com.lanrobex.drawing;

final class RunRtlHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunRtlHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as the rtl property, id 123.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				123, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
