package com.lanrobex.drawing;

final class RunImprintHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunImprintHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Writes 3 into the shared effect id 115 when the value is true,
	 * replacing emboss or outline.
	 */
	@Override
	public final void apply(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		if (val) {
			IntProperty imprint = IntProperty.valueOf(3);
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					115, imprint);
		}
	}

}
