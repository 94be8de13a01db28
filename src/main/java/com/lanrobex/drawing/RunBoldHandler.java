package com.lanrobex.drawing;

final class RunBoldHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunBoldHandler(RunProperties4 owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as bold, id 105. Italic uses 104.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunProperties4) owner.get()).properties.setProperty(
				105, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
