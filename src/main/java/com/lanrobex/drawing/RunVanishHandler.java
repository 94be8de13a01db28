/*
 * Copies a parsed boolean attribute into the owning RunPropertiesHandler's properties as the
 * hidden-text flag; a non-Boolean value fails the cast.
 */
package com.lanrobex.drawing;

final class RunVanishHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunVanishHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as hidden text, id 116.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				116, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
