package com.lanrobex.drawing;

final class CapsHandler2 extends ListenerHandlerBase implements
		BooleanListener {

	public CapsHandler2(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as caps, id 128. Small caps uses 127.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				128, BoolValue.of(
						((Boolean) attr.getValue()).booleanValue()));
	}

}
