/*
 * Copies a parsed boolean attribute into the owning RunPropertiesHandler's properties as the
 * small-caps flag; a non-Boolean value fails the cast.
 */
package com.lanrobex.drawing;

final class RunSmallCapsHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunSmallCapsHandler(RunPropertiesHandler owner) {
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
