package com.lanrobex.drawing;

final class RunCapsHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunCapsHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as caps, id 128. Small caps uses 127.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				128, BoolValue.of(
						((Boolean) attr.getValue()).booleanValue()));
	}

}
