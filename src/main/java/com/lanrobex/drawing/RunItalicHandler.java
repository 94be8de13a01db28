package com.lanrobex.drawing;

final class RunItalicHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunItalicHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as italic, id 104.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				104, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
