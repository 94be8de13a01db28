/*
 * BooleanListener for i, writing into the owner's current property set; false is stored too,
 * unlike the outline and imprint handlers.
 */
package com.lanrobex.drawing;

final class RunItalicHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunItalicHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes the parsed boolean as italic, id 104.
	 */
	@Override
	public final void apply(AttrValue attr) {
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				104, BoolValue.of(((Boolean) attr
						.getValue()).booleanValue()));
	}

}
