package com.lanrobex.drawing;

final class ColorHandler extends ListenerHandlerBase implements
		ColorListener {

	public ColorHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * An auto color is stored as ColorProperty.AUTO instead of the element's data.
	 */
	@Override
	public final void setColor(ExtraPartHolder part) {
		if (!part.isAuto()) {
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					108, part.getData());
		} else {
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					108, ColorProperty.AUTO);
		}
	}

}
