/*
 * Records single strikethrough from a parsed boolean in the owning RunPropertiesHandler's
 * properties, as an integer rather than a BoolValue.
 */
package com.lanrobex.drawing;

final class RunStrikeHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunStrikeHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes 1 or 0 into id 114, which is shared with dstrike.
	 */
	@Override
	public final void apply(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		// False still writes 0, so id 114 is always set rather than left as it was.
		IntProperty strike = IntProperty.valueOf(val ? 1 : 0);
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				114, strike);
	}

}
