package com.lanrobex.drawing;

final class SmallCapsHandler2 extends ListenerHandlerBase implements
		BooleanListener {

	public SmallCapsHandler2(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as small caps, id 127.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				127, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
