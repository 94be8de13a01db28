package com.lanrobex.drawing;

final class RunOutlineHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunOutlineHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes 4 into id 115 when the outline flag is set. ShadowHandler checks for this value.
	 */
	@Override
	public final void apply(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		if (val) {
			IntProperty outline = IntProperty.valueOf(4);
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					115, outline);
		}
	}

}
