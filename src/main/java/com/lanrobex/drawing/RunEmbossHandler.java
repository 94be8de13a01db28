package com.lanrobex.drawing;

final class RunEmbossHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunEmbossHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * Emboss (2), imprint (3) and outline (4) share id 115. The last one read wins.
	 */
	@Override
	public final void apply(AttrValue attr) {
		boolean val = ((Boolean) attr.getValue()).booleanValue();
		IntProperty emboss = IntProperty.valueOf(2);
		if (val) {
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					115, emboss);
		}
	}

}
