package com.lanrobex.drawing;

final class RunDoubleStrikeHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunDoubleStrikeHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Shares id 114 with strike. dstrike writes 2, strike writes 1, and the last one read wins.
	 */
	@Override
	public final void apply(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		if (val) {
			IntProperty strike = IntProperty.valueOf(2);
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					114, strike);
		}
	}

}
