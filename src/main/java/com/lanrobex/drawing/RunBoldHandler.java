package com.lanrobex.drawing;

final class RunBoldHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunBoldHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as bold, id 105. Italic uses 104.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				105, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
