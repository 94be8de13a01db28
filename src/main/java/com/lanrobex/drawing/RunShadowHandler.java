package com.lanrobex.drawing;

final class RunShadowHandler extends ListenerHandlerBase implements
		BooleanListener {

	public RunShadowHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * The combined value 5 is only reached if outline was read earlier in the same rPr. Shadow
	 * false leaves 115 as it is. Shadow after emboss or imprint replaces it with 1.
	 */
	@Override
	public final void apply(AttrValue attr) {
		// Shadow on an outlined run gives the combined effect 5
		IntProperty shadow = (IntProperty) ((RunPropertiesHandler) owner.get()).properties
				.getProperty(115);
		if (shadow == null || shadow.getValue() != 4) {
			if (((Boolean) attr.getValue()).booleanValue())
				((RunPropertiesHandler) owner.get()).properties.setProperty(
						115, IntProperty.valueOf(1));
		} else {
			if (((Boolean) attr.getValue()).booleanValue())
				((RunPropertiesHandler) owner.get()).properties.setProperty(
						115, IntProperty.valueOf(5));
		}
	}

}
